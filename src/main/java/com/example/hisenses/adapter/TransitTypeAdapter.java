package com.example.hisenses.adapter;

/**
 * 换乘方案类型：TransitInfoActivity只声明了这个类型的字段，从未创建。
 */
public class TransitTypeAdapter {
}
