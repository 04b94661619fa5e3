package com.zenlabex.jp.orteus.expj.exception;

/**
 *<PRE>
 * 多重起動拒否：業務ロックが他で取られている
 *</PRE>
 */
public class BusinessLockException extends Exception
{
}
