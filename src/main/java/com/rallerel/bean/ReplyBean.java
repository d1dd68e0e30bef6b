/*
 * Holds one comment's body and its creation time as a long; it is Serializable so a ShopBean can
 * carry a list of them.
 */
package com.rallerel.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class ReplyBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String body;
	private long created_at;

	public void setBody(String body) {
		this.body = body;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
}
