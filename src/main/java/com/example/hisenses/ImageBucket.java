package com.example.hisenses;

import com.example.info.ImageItem;

import java.util.List;

/**
 * 封装相册数据信息
 * 
 */
public class ImageBucket {

	/** 图片数量 */
	public int count;
	/** 图片列表 */
	public List<ImageItem> imageList;
	/** 相册名字 */
	public String bucketName;

}
