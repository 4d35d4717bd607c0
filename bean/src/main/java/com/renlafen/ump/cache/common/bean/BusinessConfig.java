/*
 * Holds one business's cache settings: how long entries stay cached, whether data is fetched
 * remotely, and by which RemoteAccessType, which stays null until set. GlobalCache stores these
 * objects under a business code-and-type key.
 */
package com.renlafen.ump.cache.common.bean;

/**
 * Business = Code + Type
 * 
 *
 */
public class BusinessConfig {
	/**
	 * 缓存时间
	 */
	private int cacheTimeout;
	/**
	 * 是否远程取数据
	 */
	private boolean remoteAccess;
	/**
	 * 远程获取数据的方式，默认 null
	 */
	private RemoteAccessType remoteType = null;
	
	
	public int getCacheTimeout() {
		return cacheTimeout;
	}
	public void setCacheTimeout(int cacheTimeout) {
		this.cacheTimeout = cacheTimeout;
	}
	public boolean isRemoteAccess() {
		return remoteAccess;
	}
	public void setRemoteAccess(boolean remoteAccess) {
		this.remoteAccess = remoteAccess;
	}
	public RemoteAccessType getRemoteType() {
		return remoteType;
	}
	public void setRemoteType(RemoteAccessType remoteType) {
		this.remoteType = remoteType;
	}
	
	
	/**
	 * Two configs are equal when the timeout, the remote flag and the remote type all match. The
	 * enum field can be compared with != because each enum constant exists only once, and two null
	 * types count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BusinessConfig other = (BusinessConfig) obj;
		if (cacheTimeout != other.cacheTimeout)
			return false;
		if (remoteAccess != other.remoteAccess)
			return false;
		if (remoteType != other.remoteType)
			return false;
		return true;
	}
}
