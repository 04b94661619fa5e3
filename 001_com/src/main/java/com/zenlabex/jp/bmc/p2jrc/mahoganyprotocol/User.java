package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;

/**
 * Represents the USR_S struct which includes the
 * user name and user flag information.
 */
public class User extends DataType implements Comparable<User> {
	public static final int USER_NAME_BUFFER_SZ = 256;
	
	/**
	 * Invalid state.
	 */
	public static final int USER_INVALID_VALUE = 0;
	
	/**
	 * Indicates if user is valid.
	 */
	public static final int USER_IS_VALID_MASK = 1;
	
	/**
	 * Indicates if user has full control.
	 */
	public static final int USER_HAS_FULL_CONTROL_MASK = 2;
	
	/**
	 * Indicates that this user is THIS user.
	 */
	public static final int USER_IS_IDENTITY = 128;
	
	/**
	 * Same pooling rules as Stream: at most POOL_SIZE kept, guarded by the User.class lock.
	 */
	public static final int POOL_SIZE = 10;
  protected static User[] s_pool = new User[POOL_SIZE];
  protected static int s_poolCount = 0;
	
  protected byte m_userNameSize;
  protected byte m_userFlags;
  protected byte[] m_userName = new byte[USER_NAME_BUFFER_SZ];
    
	protected User() {
	}
	
	/**
	 * Get a recycled User instance or if none create a new instance.
	 * @return User
	 */
	public static User getInstance() {
	  User user;
	  
	  synchronized (User.class) {
  	  User instance = null;
  	  if (s_poolCount == 0) {
  	    instance = new User();
  	  } else {
  	    --s_poolCount;
  	    instance = s_pool[s_poolCount];
  	    s_pool[s_poolCount] = null;
  	  }
  	  // Only size and flags are reset. Old name bytes stay in the array, but getUserNameStr reads
  	  // only the first m_userNameSize bytes, so they are not seen.
  	  instance.m_userNameSize = 0;
  	  instance.m_userFlags = 0;
  	  
  	  user = instance;
	  }
	  
	  return user;
	}
	
	/**
	 * Place this instance in the recycle pool.
	 */
	public void recycle() {
	  synchronized (User.class) {
      // When the pool is full, this instance is simply dropped.
      if (s_poolCount < POOL_SIZE) {
        s_pool[s_poolCount] = this;
        ++s_poolCount;
      }
	  }
	}
	
  /* (non-Javadoc)
   * @see com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DataType#readBuffer(com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr)
   */
  public void readBuffer(BufferMgr buf_mgr) {
  }

  /* (non-Javadoc)
   * @see com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DataType#writeBuffer(com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr)
   */
  public void writeBuffer(BufferMgr buf_mgr) {
  }

  public byte getUserNameSize() {
  	return m_userNameSize;
  }

  public void setUserNameSize(byte sz) {
  	this.m_userNameSize = sz;
  }
  
  public byte getUserFlags() {
  	return m_userFlags;
  }
  
  public boolean isUserValid() {
  	// The flags byte is sign-extended when masked, so the 128 bit still tests correctly. For
  	// example, flags 0x83 mean valid, full control and identity.
  	return (m_userFlags & USER_IS_VALID_MASK) != 0;
  }
  
  public boolean isUserTakenFullControl() {
  	return (m_userFlags & USER_HAS_FULL_CONTROL_MASK) != 0;
  }

  public boolean isThisUserIdentity() {
  	return (m_userFlags & USER_IS_IDENTITY) != 0;
  }
  
  public void setUserFlags(byte flags) {
  	this.m_userFlags = flags;
  }
  
  public byte[] getUserName() {
  	return m_userName;
  }
  
  public String getUserNameStr() {
  	// Decodes the first m_userNameSize bytes with the platform default charset. The size is a
  	// signed byte, so only 0 to 127 work; a negative size makes the constructor throw.
  	return new String(m_userName, 0, m_userNameSize);
  }
  
  public void setUserName(byte[] user_name) {
  	// Copies at most USER_NAME_BUFFER_SZ bytes and truncates longer input. The size is not
  	// updated, so the caller must also call setUserNameSize.
  	int len = Math.min(user_name.length, m_userName.length);
  	System.arraycopy(user_name, 0, m_userName, 0, len);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
  	boolean is_equal = false;
  	
  	// Equality uses the decoded name only. Flags are ignored.
  	if (obj instanceof User)
  		is_equal = compareTo((User) obj) == 0;
  	
  	return is_equal;
  }

  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(User user) {
  	return getUserNameStr().compareTo(user.getUserNameStr());
  }
  
  /**
   * Hashes the same name string that equals and compareTo use.
   */
  public int hashcode() {
  	return getUserNameStr().hashCode();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
  	return hashcode();
  }
}
