package com.zenlabex.jp.extension;

import java.io.Serializable;

public class ScheduleInfo implements Serializable,Cloneable{

	/*-----------------------------------------------------------------------
	 * Class Variable
	 *-----------------------------------------------------------------------
	 */
	private static final long serialVersionUID = 1L;
	
	/** Type
	 * specified,Week,Month*/
	public static final byte SPECIFIED = 0;
	public static final byte WEEKLY = 1;
	public static final byte MONTHLY = 2;
	
	/** Valid/Invalid */
	public static final byte VALID = 0;
	public static final byte INVALID = 1;
	private static final int SET_VALID = 0xFB;
	private static final int SET_INVALID = 0x04;
	
	/** Class for managiment */
	public static final byte SERVER_SCHEDULE = 0;
	public static final byte GROUP_SCHEDULE = 1;
	
	/** Type of scheduleType(mask) */
	private static final short SCHEDULE_TYPE_MASK = (short)0x6000;
	
	/** Type of canScheduling(mask) */
	private static final short CAN_SCHEDULING_MASK = (short)0x0400;
	
	/** Type of managiment class(mask) */
	private static final short GROUP_SCHEDULE_MASK = (short)0x0100;
	
	/** hex carry */
	private static final int HEX_CARRY = 0x100;

 	/*-----------------------------------------------------------------------
	 * instance variables
	 *-----------------------------------------------------------------------
	 */

	/** Time of starting and ending
	 * milli seconds from 1970 January 01 */
	private long startTime;
	private long endTime;
	
	/** Type of Schedule
	 * specified,Week,Month,etc*/
	private byte scheduleType;
	
	/** Valid/Invalid */
	private boolean isvalidScheduling;
	
	/** Class for managiment */
	private byte scheduleClass;
	

	/*-----------------------------------------------------------------------
	 * raw schedule data
	 *-----------------------------------------------------------------------
	 */
	/** Raw type bytes holding the schedule type,
	 *  valid scheduling and group schedule bits */
	private byte[] schType = new byte[2];
	
	/** Schedule ID */
	private byte[] scheduleId = new byte[2];

	/** Start operation */
	private byte[] startCommand = new byte[2];

	/**  End Operation */
	private byte[] endCommand = new byte[2];
	

	/*-----------------------------------------------------------------------
	 * constructor
	 *-----------------------------------------------------------------------
	 */
	protected ScheduleInfo(byte[] inBuffer,int base) {
		
		byte[] temp = new byte[1];
		
		/** Schedule type flags */
		short type = (short)(inBuffer[base + 0] * HEX_CARRY
		+ (inBuffer[base + 1] & 0xff));
		this.scheduleType = (byte)((type & SCHEDULE_TYPE_MASK) >> 13);
		
		this.isvalidScheduling = ((byte)((type & CAN_SCHEDULING_MASK) >> 10) == 0);
		this.scheduleClass = (byte)((type & GROUP_SCHEDULE_MASK) >> 8);


		/** Schedule setting type */
		schType[0] = inBuffer[base + 0];
		schType[1] = inBuffer[base + 1];

		/** Schedule ID */
		scheduleId[0] = inBuffer[base + 2];
		scheduleId[1] = inBuffer[base + 3];

		/** Start operation */
		startCommand[0] = inBuffer[base + 4];
		startCommand[1] = inBuffer[base + 5];

		/** Start time */
		temp[0] = inBuffer[base + 6];
		int startByte0 = ((temp[0] < 0) ?
				(HEX_CARRY + temp[0]) : temp[0]);
		
		temp[0] = inBuffer[base + 7];
		int startByte1 = ((temp[0] < 0) ?
				(HEX_CARRY + temp[0]) : temp[0]);

		temp[0] = inBuffer[base + 8];
		int startByte2 = ((temp[0] < 0) ?
		(HEX_CARRY + temp[0]) : temp[0]);

		temp[0] = inBuffer[base + 9];
		int startByte3 = ((temp[0] < 0) ?
		(HEX_CARRY + temp[0]) : temp[0]);

		startTime = ((((startByte0 * HEX_CARRY + startByte1) * HEX_CARRY
				+ startByte2) * HEX_CARRY + startByte3) * 1000L);
		

		/** End operation */
		endCommand[0] = inBuffer[base + 10];
		endCommand[1] = inBuffer[base + 11];

		/** End time */
		temp[0] = inBuffer[base + 12];
		int endByte0 =((temp[0] < 0) ?
				(HEX_CARRY + temp[0]) : temp[0]);

		temp[0] = inBuffer[base + 13];
		int endByte1 =((temp[0] < 0) ?
				(HEX_CARRY + temp[0]) : temp[0]);

		temp[0] = inBuffer[base + 14];
		int endByte2 =(( temp[0] < 0) ?
		(HEX_CARRY + temp[0]) : temp[0]);
	
		temp[0] = inBuffer[base + 15];
		int endByte3 = ((temp[0] < 0) ?
				(HEX_CARRY + temp[0]) : temp[0]);
	
		endTime = ((((endByte0 * HEX_CARRY + endByte1) * HEX_CARRY
				+ endByte2) * HEX_CARRY + endByte3) * 1000L);			
		
	}

	/*-----------------------------------------------------------------------
	 * public methods
	 *-----------------------------------------------------------------------
	 */

	@Override
	public Object clone(){
		try{
			ScheduleInfo cloneInfo = new ScheduleInfo(getByteArray(),0);
			return cloneInfo;
		}catch(Exception ex){
			throw new InternalError();
		}
	}

	/**
	 * Returns the start time
	 * @return start time
	 * @category get
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * sets the start time
	 * @param startTime start time
	 * @category set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Returns the end time
	 * @return end time
	 * @category get
	 */
	public long getEndTime() {
		return endTime;
	}
	
	/**
	 * sets the end time
	 * @param endTime end time
	 * @category set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Returns the schedule type
	 * @return schedule type
	 * @category get
	 */
	public byte getScheduleType() {
		return scheduleType;
	}
	
	/**
	 * Return the flag whether the schedule is valid
	 * @category get
	 */
	public boolean isValidScheduling() {
		return isvalidScheduling;
	}
	
	/**
	 * Set the flag whether the schedule is valid
	 * @param isValid VALID or INVALID
	 * @category set
	 */
	public void validScheduling(byte isValid) {	
		if (isValid == VALID){
			schType[0] = (byte)((int)schType[0] & SET_VALID);
			this.isvalidScheduling = true;
		}else if (isValid == INVALID) {
			schType[0] = (byte)((int)schType[0] | SET_INVALID);
			this.isvalidScheduling = false;
		}
	}
	
	/**
	 * Return the schedule class
	 * @return schedule class
	 * @category get
	 */
	public byte getScheduleClass() {	
		return scheduleClass;
	}
	
	/**
	 * Returns schedule type and time as a byte array.
	 * @return Schedule Data
	 */
	public byte[] getByteArray(){
            byte[] schByte = new byte[Utility.SCHEDULE_INFO_SIZE];
            schByte[0] = schType[0];
            schByte[1] = schType[1];
            schByte[2] = scheduleId[0];
            schByte[3] = scheduleId[1];
            schByte[4] = startCommand[0];
            schByte[5] = startCommand[1];
            int stime = (int) (startTime / 1000);
            schByte[6] = (byte)((stime >> 24) & 0x000000FF);
            schByte[7] = (byte)((stime >> 16) & 0x000000FF);
            schByte[8] = (byte)((stime >> 8) & 0x000000FF);
            schByte[9] = (byte)(stime & 0x000000FF);
            schByte[10] = endCommand[0];
            schByte[11] = endCommand[1];
            int etime = (int) (endTime / 1000);
            schByte[12] = (byte)((etime >> 24) & 0x000000FF);
            schByte[13] = (byte)((etime >> 16) & 0x000000FF);
            schByte[14] = (byte)((etime >> 8) & 0x000000FF);
            schByte[15] = (byte)(etime & 0x000000FF);
            return schByte;
	}
		
}
