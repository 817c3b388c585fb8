/*
 * Holds the Sucess and Message strings of a reply through plain getters and setters, with no
 * checks.
 */
package com.example.info;

public class LoginInfo {
	private String Sucess;
	private String Message;
	public String getSucess() {
		return Sucess;
	}
	public void setSucess(String sucess) {
		Sucess = sucess;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
}
