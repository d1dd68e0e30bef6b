/*
 * Holds one user's profile: id, login name, nickname, avatar, age, sex, address, summary and
 * password, each with a getter and a setter. It is Serializable with a fixed serialVersionUID, so
 * it can be put into an Intent or Bundle as a serialized extra.
 */
package com.rallerel.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _id;
	private String username;
	private String nickname;
	private String avatar;
	/**
	 * A primitive int, so an unset age reads as 0.
	 */
	private int age;
	private String sex;
	private String address;
	private String summary;
	private String password;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
