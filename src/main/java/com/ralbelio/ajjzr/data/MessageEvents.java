/*
 * Carries a tag and up to three Object payloads: message, data and dataInfo. The four constructors
 * fill them in that order, and anything not passed stays null until a setter runs.
 */
package com.ralbelio.ajjzr.data;

public class MessageEvents{

	private Object message;  //消息消息
	private String tag;         //消息标签
	private Object data; //存放数据源

	private Object longitude;  //地图定位成功得到的经度
	private Object latitude;  //地图定位成功得到的纬度
	private Object address;  //地图定位成功得到的具体位置
	private Object range;         //范围

	public MessageEvents(String tag) {
		this.tag = tag;
	}

	public MessageEvents(String tag, Object message) {
		this.tag = tag;
		this.message = message;
	}

	public MessageEvents(String tag, Object message, Object data) {
		this.tag = tag;
		this.message = message;
		this.data = data;
	}

	private Object dataInfo;  //存放数据

	public Object getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(Object dataInfo) {
		this.dataInfo = dataInfo;
	}

	/**
	 * The only constructor that sets dataInfo; the others leave it to setDataInfo.
	 */
	public MessageEvents(String tag, Object message,Object data,Object dataInfo) {
		this.tag = tag;
		this.message = message;
		this.data = data;
		this.dataInfo = dataInfo;
	}

	public Object getMessage() {
		return message;
	}

	/**
	 * The field is a String but comes back typed as Object, so callers cast it or match it with
	 * equals.
	 */
	public Object getTag() {
		return tag;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

	public Object getRange() {
		return range;
	}

	public Object getLongitude() {
		return longitude;
	}

	public Object getLatitude() {
		return latitude;
	}

	public Object getAddress() {
		return address;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
