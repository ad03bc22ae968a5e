/*
 * Carries one notice between the SQLite store and the screens as a plain bean; being Serializable,
 * it can be put into an Intent or Bundle. Fields stay null, and time stays 0, until they are set;
 * time is the number the store sorts by, newest first.
 */
package cn.evsavan.data;

import java.io.Serializable;

/**
 * One notice of the message centre: a server message kept for a user. status "0" is unread, "1"
 * read; link names the screen the notice opens (an activity's simple name), if any.
 */
public class NoticeItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized items readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String category;
	private String title;
	private String content;
	private String link;
	private long time;
	private String showType;
	private String status;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
