package com.zenlabex.jp.eem.api.internal;

import com.zenlabex.jp.eem.api.ExpEtherDevice;
import com.zenlabex.jp.eem.api.ExpEtherException;
import com.zenlabex.jp.eem.api.ExpEtherStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Device management table.
 *
 */
public class DbDeviceManager {
	public static final String TABLE_NAME = "EXP_ETHER_DEVICE";
	/**
	 * These statements are reused for every call and keep their bound parameters between
	 * executions. That is why every public method using them is synchronized, and why each method
	 * binds all of its parameters before executing.
	 */
	private PreparedStatement	mmCreatePstmt;
	private PreparedStatement	mmDeletePstmt;
	private PreparedStatement	mmUpdatePstmt;
	private PreparedStatement	mmInsertPstmt;
	private PreparedStatement	mmSelectIdPstmt;
	private PreparedStatement	mmSelectPstmt;
	private PreparedStatement	mmSelectPstmtR;
	private PreparedStatement	mmSelectAllEeCardPstmt;
	private PreparedStatement	mmSelectHostSerialPstmt;
	private PreparedStatement	mmSelectGidPstmt;
	private PreparedStatement	mmSelectMacAddressPstmt;
	private PreparedStatement	mmSelectAllGidPstmt;
	private PreparedStatement	mmSelectAllPstmt;
	private PreparedStatement	mmSelectAllPstmtR;
	private PreparedStatement	mmSelectCntPstmt;
	private PreparedStatement	mmSelectCntPstmtR;
	private PreparedStatement	mmSelectDeviceListPstmt;
	private PreparedStatement	mmSelectDeviceIdListPstmt;
	private PreparedStatement	mmSelectByTypePstmt;

	private static Logger s_logger = CommonUtils.getTraceLogger(DbDeviceManager.class);

	private Connection mmDb = null;

	/**
	 * Last access time of the PCIe card management information (database).
	 */
	private volatile long mmLastAccessTime = 0;

	/**
	 * constructor
	 * @param db - connection to SQL database
	 * @throws ExpEtherException
	 */
	public DbDeviceManager(Connection db) throws ExpEtherException {

		this.mmDb = db;

		// Only the CREATE TABLE statement is prepared here. Every other statement field stays null
		// until init() runs, so init() must be called before any insert, update, delete or select.
		this.mmCreatePstmt = crtPstmtCreate();
		// The table is created in the constructor, before init() prepares the statements that name
		// it.
		crtTable();
	}

	/**
	 * Initialize this class.
	 *
	 * @throws ExpEtherException
	 */
	public synchronized void init() throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "init()"));

		// Statements are assigned one at a time. If one fails to prepare, those before it are
		// already set and the rest keep their earlier value.
		try {
			this.mmDeletePstmt = crtPstmtDelete();
			this.mmUpdatePstmt = crtPstmtUpdate();
			this.mmInsertPstmt = crtPstmtInsert();
			this.mmSelectIdPstmt = crtPstmtSelectById();
			this.mmSelectPstmt = crtPstmtSelect();
			this.mmSelectPstmtR = crtPstmtSelectR();
			this.mmSelectAllPstmt = crtPstmtSelectAll();
			this.mmSelectAllPstmtR = crtPstmtSelectAllR();
			this.mmSelectAllEeCardPstmt = crtPstmtSelectAllEeCard();
			this.mmSelectHostSerialPstmt = crtPstmtSelectEesvByHostSerial();
			this.mmSelectGidPstmt =crtPstmtSelectByGid();
			this.mmSelectMacAddressPstmt = crtPstmtSelectByMacAddress();
			this.mmSelectCntPstmt = crtPstmtSelectCnt();
			this.mmSelectCntPstmtR = crtPstmtSelectCntR();
			this.mmSelectAllGidPstmt = crtPstmtSelectAllGid();
			this.mmSelectDeviceListPstmt = crtPstmtSelectDeviceList();
			this.mmSelectDeviceIdListPstmt = crtPstmtSelectDeviceIdList();
			this.mmSelectByTypePstmt = crtPstmtSelectByType();

			// A fresh init() resets the access time, so getLastAccessTime() returns 0 until a
			// tracked lookup succeeds.
			mmLastAccessTime = 0;
		} catch(ExpEtherException e) {
			ExpEtherException eee = new ExpEtherException(e ,"LOG_PREPARED_STATEMENT_EXCEPTION");
			s_logger.error(eee);
			throw eee;
		}

		s_logger.debug(new LangResource("LOG_FUNCTION_END", "init()"));
	}

	/**
	 * Device Record insertion
	 * @param ee record value
	 * @return update time of the PCIe card manager
	 * @throws ExpEtherException
	 */
	public synchronized long insEeDevice(ExpEtherDevice ee)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "insEeDevice()"));

		Date now = new Date();
		long insTime = -1;

		// A null device is rejected with MID_DB_INSERT_ERROR before anything is bound or written.
		if(ee == null) {
			ExpEtherException eee =
					new ExpEtherException("MID_DB_INSERT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}

		try {
			// Parameter indices follow the column order of crtPstmtInsert. Adding or moving a
			// column means renumbering every later index here.
			this.mmInsertPstmt.setLong(1, ee.getId());
			this.mmInsertPstmt.setByte(2, ee.getStatus());
			// The same millisecond value is stored as UPDATE_TIME, copied into ee and returned, so
			// the caller sees exactly what the row holds.
			insTime = now.getTime();
			this.mmInsertPstmt.setLong(3, insTime);
			this.mmInsertPstmt.setByte(4, ee.getAdminStatus());
			this.mmInsertPstmt.setByte(5, ee.getMonitoringStatus());
			this.mmInsertPstmt.setByte(6, ee.getNotificationStatus0());
			this.mmInsertPstmt.setByte(7, ee.getNotificationStatus1());
			this.mmInsertPstmt.setString(8, ee.getMacAddress());
			this.mmInsertPstmt.setShort(9, ee.getGroupId());
			this.mmInsertPstmt.setByte(10, ee.getVlanTagging());
			this.mmInsertPstmt.setByte(11, ee.getMultiMacAddresses());
			this.mmInsertPstmt.setInt(12, ee.getEncryption());
			this.mmInsertPstmt.setByte(13, ee.getType());
			this.mmInsertPstmt.setByte(14, ee.getUidSwitchStatus());
			this.mmInsertPstmt.setByte(15, ee.getPowerStatus());
			this.mmInsertPstmt.setByte(16, ee.getPcieLinkWidth());
			this.mmInsertPstmt.setByte(17, ee.getInterruptVector());
			this.mmInsertPstmt.setByte(18, ee.getEeVersion());
			this.mmInsertPstmt.setShort(19, ee.getDeviceId());
			this.mmInsertPstmt.setByte(20, ee.getRevision());
			this.mmInsertPstmt.setInt(21, ee.getFpgaVersion());
			this.mmInsertPstmt.setInt(22, ee.getEepromDataVersion());
			this.mmInsertPstmt.setString(23, ee.getSerialNumber());
			this.mmInsertPstmt.setString(24, ee.getModel());
			this.mmInsertPstmt.setByte(25, ee.getMaxEeioCount());
			this.mmInsertPstmt.setByte(26, ee.getEesvType());
			this.mmInsertPstmt.setInt(27, ee.getCompatibility());
			this.mmInsertPstmt.setByte(28, ee.getPowerOffInhibitionStatus());
			this.mmInsertPstmt.setString(29, ee.getHostSerialNumber());
			this.mmInsertPstmt.setString(30, ee.getHostModel());
			this.mmInsertPstmt.setByte(31, ee.getPathStatus0());
			this.mmInsertPstmt.setByte(32, ee.getPathStatus1());
			this.mmInsertPstmt.setByte(33, ee.getLinkStatus0());
			this.mmInsertPstmt.setByte(34, ee.getLinkStatus1());
			this.mmInsertPstmt.setByte(35, ee.getEesvConnectionStatus());
			this.mmInsertPstmt.setString(36, ee.getEesvMacAddress());
			this.mmInsertPstmt.setByte(37, ee.getPcieConnectionStatus());
			this.mmInsertPstmt.setShort(38, ee.getPcieVendorId());
			this.mmInsertPstmt.setShort(39, ee.getPcieDeviceId());
			this.mmInsertPstmt.setInt(40, ee.getPcieClassCode());
			this.mmInsertPstmt.setShort(41, ee.getResourceId());
			this.mmInsertPstmt.setByte(42, ee.getPowerInterlockStatus());

			int ret = this.mmInsertPstmt.executeUpdate();
			// A zero row count is treated as a failed insert, the same as an SQLException.
			if(ret == 0) {
				ExpEtherException eee =
						new ExpEtherException("MID_DB_INSERT_ERROR", TABLE_NAME);
				s_logger.error(eee);
				throw eee;
			} else {
				// ee is changed only after the row is written; on any failure its update time
				// stays as it was.
				ee.setUpdateTime(insTime);
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_INSERT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "insEeDevice()"));

		return insTime;
	}

	/**
	 * Device Delete Records
	 * @param id  Unique Identification Number of the PCIe Card
	 * @throws ExpEtherException
	 */
	public synchronized void delEeDevice(long id)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "delEeDevice()"));

		try {
			this.mmDeletePstmt.setLong(1, id);
			int ret = this.mmDeletePstmt.executeUpdate();
			// Deleting an ID that is not in the table is reported as an error rather than ignored.
			if(ret == 0) {
				ExpEtherException eee =
						new ExpEtherException("MID_DB_DELETE_ERROR", TABLE_NAME);
				s_logger.error(eee);
				throw eee;
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_DELETE_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "delEeDevice()"));
	}

	/**
	 * Update Device Record
	 * @param ee Record value
	 * @return Update device manage date
	 * @throws ExpEtherException
	 */
	public synchronized long updEeDevice(ExpEtherDevice ee)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "updEeDevice()"));

		Date now = new Date();
		long updTime = -1;

		if(ee == null) {
			ExpEtherException eee =
					new ExpEtherException("MID_DB_UPDATE_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}

		try {
			// Indices 1 to 41 follow the SET list in crtPstmtUpdate. The ID for the WHERE clause
			// always comes last, at index 42.
			this.mmUpdatePstmt.setByte(1, ee.getStatus());
			updTime = now.getTime();
			this.mmUpdatePstmt.setLong(2, updTime);
			this.mmUpdatePstmt.setByte(3, ee.getAdminStatus());
			this.mmUpdatePstmt.setByte(4, ee.getMonitoringStatus());
			this.mmUpdatePstmt.setByte(5, ee.getNotificationStatus0());
			this.mmUpdatePstmt.setByte(6, ee.getNotificationStatus1());
			this.mmUpdatePstmt.setString(7, ee.getMacAddress());
			this.mmUpdatePstmt.setShort(8, ee.getGroupId());
			this.mmUpdatePstmt.setByte(9, ee.getVlanTagging());
			this.mmUpdatePstmt.setByte(10, ee.getMultiMacAddresses());
			this.mmUpdatePstmt.setInt(11, ee.getEncryption());
			this.mmUpdatePstmt.setByte(12, ee.getType());
			this.mmUpdatePstmt.setByte(13, ee.getUidSwitchStatus());
			this.mmUpdatePstmt.setByte(14, ee.getPowerStatus());
			this.mmUpdatePstmt.setByte(15, ee.getPcieLinkWidth());
			this.mmUpdatePstmt.setByte(16, ee.getInterruptVector());
			this.mmUpdatePstmt.setByte(17, ee.getEeVersion());
			this.mmUpdatePstmt.setShort(18, ee.getDeviceId());
			this.mmUpdatePstmt.setByte(19, ee.getRevision());
			this.mmUpdatePstmt.setInt(20, ee.getFpgaVersion());
			this.mmUpdatePstmt.setInt(21, ee.getEepromDataVersion());
			this.mmUpdatePstmt.setString(22, ee.getSerialNumber());
			this.mmUpdatePstmt.setString(23, ee.getModel());
			this.mmUpdatePstmt.setByte(24, ee.getMaxEeioCount());
			this.mmUpdatePstmt.setByte(25, ee.getEesvType());
			this.mmUpdatePstmt.setInt(26, ee.getCompatibility());
			this.mmUpdatePstmt.setByte(27, ee.getPowerOffInhibitionStatus());
			this.mmUpdatePstmt.setString(28, ee.getHostSerialNumber());
			this.mmUpdatePstmt.setString(29, ee.getHostModel());
			this.mmUpdatePstmt.setByte(30, ee.getPathStatus0());
			this.mmUpdatePstmt.setByte(31, ee.getPathStatus1());
			this.mmUpdatePstmt.setByte(32, ee.getLinkStatus0());
			this.mmUpdatePstmt.setByte(33, ee.getLinkStatus1());
			this.mmUpdatePstmt.setByte(34, ee.getEesvConnectionStatus());
			this.mmUpdatePstmt.setString(35, ee.getEesvMacAddress());
			this.mmUpdatePstmt.setByte(36, ee.getPcieConnectionStatus());
			this.mmUpdatePstmt.setShort(37, ee.getPcieVendorId());
			this.mmUpdatePstmt.setShort(38, ee.getPcieDeviceId());
			this.mmUpdatePstmt.setInt(39, ee.getPcieClassCode());
			this.mmUpdatePstmt.setShort(40, ee.getResourceId());
			this.mmUpdatePstmt.setByte(41, ee.getPowerInterlockStatus());

			this.mmUpdatePstmt.setLong(42, ee.getId());

			// Zero rows means no record has this ID. The update never creates a record, so new
			// devices must go through insEeDevice.
			int ret = this.mmUpdatePstmt.executeUpdate();
			if(ret == 0) {
				ExpEtherException eee =
						new ExpEtherException("MID_DB_UPDATE_ERROR", TABLE_NAME);
				s_logger.error(eee);
				throw eee;
			} else {
				ee.setUpdateTime(updTime);
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_UPDATE_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "updEeDevice()"));

		return updTime;
	}

	/**
	 * select a record of EESV or EEIO with specifying the unique Identification Number of the PCIe card
	 * @param id  unique Identification Number of the PCIeCard
	 * @return PCIe Card Management information，if there is no corresponding record，it can be null.
	 * @throws ExpEtherException
	 */
	public synchronized ExpEtherDevice selEeCard(long id)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeCard()"));

		Date now = new Date();

		List<ExpEtherDevice> ees = new ArrayList<ExpEtherDevice>();
		ExpEtherDevice ee = null;

		try {
			this.mmSelectIdPstmt.setLong(1, id);
			ees = execQuery(this.mmSelectIdPstmt);

			// Any status matches here, so both EESV and EEIO rows are found. ID is the primary
			// key, so at most one row comes back.
			if(ees.size() != 0) {
				ee = ees.get(0);
				// Only a successful lookup moves the access time; a miss leaves it unchanged.
				mmLastAccessTime = now.getTime();
			}
			else {
				// The ID is printed in hexadecimal, zero-padded to 12 digits; for example, 4660
				// gives "0x000000001234". A negative ID prints as its 16-digit two's-complement
				// form.
				s_logger.info(new LangResource("MID_DEVICE_NOT_FOUND",
						String.format("0x%012x", id)));
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}

		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeCard()"));

		return ee;
	}

	/**
	 * By assigning an array of unique identification numbers of PCIe card, select
	 * The record of the EESV and EEIO
	 * @param ids PCIe Card unique Identification Number Array
	 * @return PCIe card management information set，never null; an empty list if no record matches.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEeCards(long[] ids)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeCards()"));

		ArrayList<ExpEtherDevice> arrList = new ArrayList<ExpEtherDevice>();

		// A null array gives an empty list. IDs with no record are skipped, so the list can be
		// shorter than ids. Order follows ids, and a repeated ID yields a repeated entry. Each hit
		// also moves the access time through selEeCard.
		if(ids != null) {
			for(int i=0; i<ids.length; i++ ){
				ExpEtherDevice ee = selEeCard(ids[i]);
				if(ee != null) {
					arrList.add(ee);
				}
			};
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeCards()"));

		return arrList;
	}

	/**
	 * select EESV record with specifying its unique Identification Number of the PCIe card.
	 * @param id  unique Identification Number of the PCIe card
	 * @return  PCIe Card Management EESV information. If there is no corresponding record, it returns null.
	 * @throws ExpEtherException
	 */
	public synchronized ExpEtherDevice selEesv(long id)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEesv()"));

		List<ExpEtherDevice> eesvs = new ArrayList<ExpEtherDevice>();
		ExpEtherDevice eesv = null;

		try {
			this.mmSelectPstmt.setLong(1, id);
			eesvs = execQuery(this.mmSelectPstmt);
			if(eesvs.size() != 0) {
				eesv = eesvs.get(0);
			} else {
				s_logger.info(new LangResource("MID_DEVICE_NOT_FOUND",
						String.format("0x%012x", id)));
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEesv()"));

		return eesv;
	}

	/**
	 * By assigning an array of unique identification numbers of PCIe card, select the EESV records
	 * @param ids  unique Identification Number Array of the PCIe Card
	 * @return PCIe card management EESV information set，never null; an empty list if no record matches.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEesvs(long[] ids)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEesvs()"));

		ArrayList<ExpEtherDevice> arrList = new ArrayList<ExpEtherDevice>();

		// Same rules as selEeCards, but only EESV rows are kept, and the access time is not
		// touched.
		if(ids != null) {
			for(int i=0; i<ids.length; i++ ){
				ExpEtherDevice ee = selEesv(ids[i]);
				if(ee != null) {
					arrList.add(ee);
				}
			};
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEesvs()"));


		return arrList;
	}

	/**
	 * Select all EESV records.
	 * @return PCIe Card Manager EESV info set. Never null; an empty list if there is no record.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEesvAll()
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEesvAll()"));

		List<ExpEtherDevice> eesvs = execQuery(this.mmSelectAllPstmt);

		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEesvAll()"));
		return eesvs;
	}

	/**
	 * Select all EE Card records.
	 * @return EE Card info. Never null; an empty list if there is no record.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEeCardAll()
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeCardAll()"));

		List<ExpEtherDevice> eecards = execQuery(this.mmSelectAllEeCardPstmt);

		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeCardAll()"));
		return eecards;
	}

	/**
	 * Select EESV records which match the host serial number.
	 * @param serial serial number of the PC on which EESV is installed.
	 * @return PCIe Card Management EESV information set，never null; an empty list if no record matches.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEesvByHostSerial(String serial)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEesvByHostSerial()"));

		List<ExpEtherDevice> eesvs = new ArrayList<ExpEtherDevice>();
		try {
			this.mmSelectHostSerialPstmt.setString(1, serial);
			eesvs = execQuery(this.mmSelectHostSerialPstmt);
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEesvByHostSerial()"));

		return eesvs;
	}

	/**
	 * Select  EESV records which matches GID.
	 * @param gid GID of the logical group
	 * @return PCIe Card Manager EESV information. Never null; an empty list if no record matches.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEesvByGid(short gid)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEesvByGid()"));

		List<ExpEtherDevice> eesvs = new ArrayList<ExpEtherDevice>();
		try {
			// mmSelectGidPstmt is shared with selEeioByGid. The status bound at index 2 is what
			// separates EESV from EEIO, so both indices are set on every call.
			this.mmSelectGidPstmt.setShort(1, gid);
			this.mmSelectGidPstmt.setInt(2, ExpEtherStatus.EESV.getValue() );
			eesvs = execQuery(this.mmSelectGidPstmt);
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEesvByGid()"));

		return eesvs;
	}

	/**
	 * Select a record of EEIO with specifying unique identification Number of the PCIe Card.
	 * @param id  unique Identification Number of the PCIe Card
	 * @return PCIe Card Management EEIO Information.，If there is no corresponding record, it returns null.
	 * @throws ExpEtherException
	 */
	public synchronized ExpEtherDevice selEeio(long id)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeio()"));

		List<ExpEtherDevice> eeios = new ArrayList<ExpEtherDevice>();
		ExpEtherDevice eeio = null;

		try {
			this.mmSelectPstmtR.setLong(1, id);
			eeios = execQuery(this.mmSelectPstmtR);
			if(eeios.size() != 0) {
				eeio = eeios.get(0);
			} else {
				s_logger.info(new LangResource("MID_DEVICE_NOT_FOUND",
						String.format("0x%012x", id)));
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeio()"));

		return eeio;
	}

	/**
	 * Select records of EEIO with specifying an array of unique Identification Number of the PCIe Card.
	 * @param ids  unique Identification Number array of the PCIe card
	 * @return PCIe Card Management EEIO information set，never null; an empty list if no record matches.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEeios(long[] ids)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeios()"));

		ArrayList<ExpEtherDevice> arrList = new ArrayList<ExpEtherDevice>();

		// Same rules as selEeCards, but only EEIO rows are kept, and the access time is not
		// touched.
		if(ids != null) {
			for(int i=0; i<ids.length; i++ ){
				ExpEtherDevice ee = selEeio(ids[i]);
				if(ee != null) {
					arrList.add(ee);
				}
			};
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeios()"));


		return arrList;
	}

	/**
	 * Select records of all EEIO.
	 * @return PCIe Card Management EEIO Information Set. Never null; an empty list if there is no record.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEeioAll() throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeioAll()"));

		List<ExpEtherDevice> eeios  = execQuery(this.mmSelectAllPstmtR);

		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeioAll()"));
		return eeios;
	}

	/**
	 * Select EEIO record with specifying GID.
	 * @param gid GID of the logical group of PCIe Card.
	 * @return PCIe card management EEIO information. Never null; an empty list if no record matches.
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEeioByGid(short gid)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeioByGid()"));

		List<ExpEtherDevice> eeios= new ArrayList<ExpEtherDevice>();
		try {
			this.mmSelectGidPstmt.setInt(1, gid);
			this.mmSelectGidPstmt.setInt(2, ExpEtherStatus.EEIO.getValue() );
			eeios = execQuery(this.mmSelectGidPstmt);
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeioByGid()"));

		return eeios;
	}

	/**
	 * Select the EEIO record with the given MAC address, which must be unique.
	 * @param macAddress MAC address of the PCIe card
	 * @return EEIO information，EEIO is not found, it returns null.
	 * @throws ExpEtherException
	 */
	public synchronized ExpEtherDevice selEeioByMacAddress(String macAddress)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeioByMacAddress()"));

		List<ExpEtherDevice> eeios= new ArrayList<ExpEtherDevice>();
		try {
			this.mmSelectMacAddressPstmt.setString(1, macAddress);
			// Only EEIO rows are searched; an EESV with the same MAC address is not considered.
			this.mmSelectMacAddressPstmt.setByte(2, ExpEtherStatus.EEIO.getValue() );
			eeios = execQuery(this.mmSelectMacAddressPstmt);

			// No match returns null directly, which skips the end-of-function log.
			if(eeios.size() == 0) {
				return null;
			} else if(eeios.size() > 1) {
				// More than one EEIO with this MAC address is raised as an SQLException, so it is
				// reported as MID_DB_SELECT_ERROR like a database failure.
				throw new SQLException();
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeioByMacAddress()"));

		// The list holds exactly one element at this point, because the empty and multiple cases
		// have already left the method.
		return eeios.get(0);
	}

	/**
	 * records of EE are selected by being specified the GID of the logical group.
	 * @param gid GID of the logical group
	 * @return  PCIe management EESV and EEIO information
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selEeDeviceByGid(short gid)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeDeviceByGid()"));

		List<ExpEtherDevice> ees = new ArrayList<ExpEtherDevice>();
		try {
			this.mmSelectAllGidPstmt.setShort(1, gid);
			ees = execQuery(this.mmSelectAllGidPstmt);
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeDeviceByGid()"));

		return ees;
	}

	/**
	 * select the number of the EESV records.
	 * @return Number of EESV records.
	 * @throws ExpEtherException
	 */
	public synchronized int selEesvCnt() throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEesvCnt()"));

		int count =0;

		try (ResultSet rs = this.mmSelectCntPstmt.executeQuery()) {
			// If no row comes back, the count stays 0.
			if(rs.next()) {
				count = rs.getInt(1);
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEesvCnt()"));

		return count;
	}

	/**
	 * Select number of records of EEIO
	 * @return Number of EEIO records
	 * @throws ExpEtherException
	 */
	public synchronized int selEeioCnt() throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selEeioCnt()"));

		int count =0;
		try (ResultSet rs = this.mmSelectCntPstmtR.executeQuery()) {
			if(rs.next()) {
				count = rs.getInt(1);
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selEeioCnt()"));

		return count;
	}

	/**
	 * PreparedStatement generate tool (consolidation preparedStatement generate error)
	 * @param sqlStr SQL statement
	 * @return prepared statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPreparedStatement(String sqlStr)
			throws ExpEtherException {

		try {
			return this.mmDb.prepareStatement(sqlStr);
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"LOG_PREPARED_STATEMENT_EXCEPTION",
							TABLE_NAME, sqlStr);
			// This is logged at debug only; init() logs the wrapped exception again at error.
			s_logger.debug(eee);
			throw eee;
		}
	}

	/**
	 * Create SQL statement creation (CREATE TABLE)
	 * @return Create the SQL statement construction
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtCreate() throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		// IF NOT EXISTS leaves an existing table untouched. A column added to this list is
		// therefore not added to a table created earlier, and the INSERT, UPDATE and execQuery
		// that name it would then fail against that table.
		sqlStr.append("CREATE TABLE IF NOT EXISTS ");
		sqlStr.append(TABLE_NAME);
		// Column names here must match the INSERT, UPDATE and execQuery exactly, including
		// ENCRIPTION, which is read into the encryption property, and HOST_POWER_STATUS, which is
		// read into powerStatus. ID is the primary key, so inserting an ID already present fails
		// and surfaces as MID_DB_INSERT_ERROR.
		sqlStr.append("(ID INTEGER[8] PRIMARY KEY");//00 ID
		sqlStr.append(",STATUS INTEGER[1] NOT NULL ");//01
		sqlStr.append(",UPDATE_TIME INTEGER[8] NOT NULL ");//02
		// The default applies only to inserts that omit the column; insEeDevice always binds
		// ADMIN_STATUS.
		sqlStr.append(",ADMIN_STATUS INTEGER[1] DEFAULT 1 NOT NULL ");//03
		sqlStr.append(",MONITORING_STATUS INTEGER[1] NOT NULL ");//04
		sqlStr.append(",NOTIFICATION_STATUS0 INTEGER[1] NOT NULL ");//05
		sqlStr.append(",NOTIFICATION_STATUS1 INTEGER[1] NOT NULL ");//06
		sqlStr.append(",MAC_ADDRESS TEXT NOT NULL ");
		sqlStr.append(",GROUP_ID INTEGER[2] NOT NULL ");
		sqlStr.append(",VLAN_TAGGING INTEGER[1] NOT NULL ");
		sqlStr.append(",MULTI_MAC_ADDRESSES INTEGER[1] ");
		sqlStr.append(",ENCRIPTION INTEGER[4] ");
		sqlStr.append(",TYPE INTEGER[1] NOT NULL ");
		sqlStr.append(",UID_SWITCH_STATUS INTEGER[1] NOT NULL ");
		sqlStr.append(",HOST_POWER_STATUS INTEGER[1] NOT NULL ");
		sqlStr.append(",PCIE_LINK_WIDTH INTEGER[1] NOT NULL ");
		sqlStr.append(",INTERRUPT_VECTOR INTEGER[1] NOT NULL ");
		sqlStr.append(",EE_VERSION INTEGER[1] NOT NULL ");
		sqlStr.append(",DEVICE_ID INTEGER[2] NOT NULL ");
		sqlStr.append(",REVISION INTEGER[1] NOT NULL ");
		sqlStr.append(",FPGA_VERSION INTEGER[4] NOT NULL ");
		sqlStr.append(",EEPROM_DATA_VERSION INTEGER[3] NOT NULL ");
		sqlStr.append(",SERIAL_NUMBER TEXT NOT NULL ");
		sqlStr.append(",MODEL TEXT NOT NULL ");
		sqlStr.append(",MAX_EEIO_COUNT INTEGER[1] ");
		sqlStr.append(",EESV_TYPE INTEGER[1] ");
		sqlStr.append(",COMPATIBILITY INTEGER[4] ");
		sqlStr.append(",POWER_OFF_INHIBITION_STATUS INTEGER[1] ");
		sqlStr.append(",HOST_SERIAL_NUMBER TEXT ");
		sqlStr.append(",HOST_MODEL TEXT ");
		sqlStr.append(",PATH_STATUS0 INTEGER[1] ");
		sqlStr.append(",PATH_STATUS1 INTEGER[1] ");
		sqlStr.append(",LINK_STATUS0 INTEGER[1] ");
		sqlStr.append(",LINK_STATUS1 INTEGER[1] ");
		sqlStr.append(",EESV_CONNECTION_STATUS INTEGER[1] ");
		sqlStr.append(",EESV_MAC_ADDRESS TEXT ");
		sqlStr.append(",PCIE_CONNECTION_STATUS INTEGER[1] ");
		sqlStr.append(",PCIE_VENDOR_ID INTEGER[2] ");
		sqlStr.append(",PCIE_DEVICE_ID INTEGER[2] ");
		sqlStr.append(",PCIE_CLASS_CODE INTEGER[3] ");
		sqlStr.append(",RESOURCE_ID INTEGER[2] ");
		sqlStr.append(",POWER_INTERLOCK_STATUS INTEGER[1] )");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Create the table
	 * @throws ExpEtherException
	 */
	private void crtTable() throws ExpEtherException {
		try {
			this.mmCreatePstmt.executeUpdate();
			s_logger.debug(new LangResource("LOG_CREATE_TABLE", TABLE_NAME));
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"LOG_DB_CREATE_TABLE_ERROR",
							TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
	}

	/**
	 * Create an instruction DELETE. (Delete one record.)
	 * @return DELETE SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtDelete() throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("DELETE FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE ID = ?");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * UPDATE statement generation (update one record)
	 * @return UPDATE SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtUpdate() throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("UPDATE ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" SET STATUS=?");
		sqlStr.append(", UPDATE_TIME=?");
		sqlStr.append(", ADMIN_STATUS=?, MONITORING_STATUS=?");
		sqlStr.append(", NOTIFICATION_STATUS0=?, NOTIFICATION_STATUS1=?");
		sqlStr.append(", MAC_ADDRESS=?");
		sqlStr.append(", GROUP_ID=?");
		sqlStr.append(", VLAN_TAGGING=?");
		sqlStr.append(", MULTI_MAC_ADDRESSES=?");
		sqlStr.append(", ENCRIPTION=?");
		sqlStr.append(", TYPE=?");
		sqlStr.append(", UID_SWITCH_STATUS=?");
		sqlStr.append(", HOST_POWER_STATUS=?");
		sqlStr.append(", PCIE_LINK_WIDTH=?");
		sqlStr.append(", INTERRUPT_VECTOR=?");
		sqlStr.append(", EE_VERSION=?");
		sqlStr.append(", DEVICE_ID=?");
		sqlStr.append(", REVISION=?");
		sqlStr.append(", FPGA_VERSION=?");
		sqlStr.append(", EEPROM_DATA_VERSION=?");
		sqlStr.append(", SERIAL_NUMBER=?");
		sqlStr.append(", MODEL=?");
		sqlStr.append(", MAX_EEIO_COUNT=?");
		sqlStr.append(", EESV_TYPE=?");
		sqlStr.append(", COMPATIBILITY=?");
		sqlStr.append(", POWER_OFF_INHIBITION_STATUS=?");
		sqlStr.append(", HOST_SERIAL_NUMBER=?");
		sqlStr.append(", HOST_MODEL=?");
		sqlStr.append(", PATH_STATUS0=?");
		sqlStr.append(", PATH_STATUS1=?");
		sqlStr.append(", LINK_STATUS0=?");
		sqlStr.append(", LINK_STATUS1=?");
		sqlStr.append(", EESV_CONNECTION_STATUS=?");
		sqlStr.append(", EESV_MAC_ADDRESS=?");
		sqlStr.append(", PCIE_CONNECTION_STATUS=?");
		sqlStr.append(", PCIE_VENDOR_ID=?");
		sqlStr.append(", PCIE_DEVICE_ID=?");
		sqlStr.append(", PCIE_CLASS_CODE=?");
		sqlStr.append(", RESOURCE_ID=?");
		sqlStr.append(", POWER_INTERLOCK_STATUS=? ");

		sqlStr.append(" WHERE ID=?");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * INSERT statement generation (insert one record)
	 * @return INSERT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtInsert() throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("INSERT INTO ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append("(ID, STATUS, UPDATE_TIME, ADMIN_STATUS");
		sqlStr.append(", MONITORING_STATUS, NOTIFICATION_STATUS0");
		sqlStr.append(", NOTIFICATION_STATUS1, MAC_ADDRESS, GROUP_ID");
		sqlStr.append(", VLAN_TAGGING, MULTI_MAC_ADDRESSES, ENCRIPTION");
		sqlStr.append(", TYPE, UID_SWITCH_STATUS, HOST_POWER_STATUS");
		sqlStr.append(", PCIE_LINK_WIDTH, INTERRUPT_VECTOR, EE_VERSION");
		sqlStr.append(", DEVICE_ID, REVISION, FPGA_VERSION");
		sqlStr.append(", EEPROM_DATA_VERSION, SERIAL_NUMBER, MODEL");
		sqlStr.append(", MAX_EEIO_COUNT, EESV_TYPE, COMPATIBILITY");
		sqlStr.append(", POWER_OFF_INHIBITION_STATUS, HOST_SERIAL_NUMBER");
		sqlStr.append(", HOST_MODEL, PATH_STATUS0, PATH_STATUS1");
		sqlStr.append(", LINK_STATUS0, LINK_STATUS1, EESV_CONNECTION_STATUS");
		sqlStr.append(", EESV_MAC_ADDRESS, PCIE_CONNECTION_STATUS, PCIE_VENDOR_ID");
		sqlStr.append(", PCIE_DEVICE_ID, PCIE_CLASS_CODE, RESOURCE_ID");
		sqlStr.append(", POWER_INTERLOCK_STATUS)");

		// There are 42 placeholders, one per column in the list above, in the same order as the
		// setter indices in insEeDevice.
		sqlStr.append(" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * SELECT statement generation (Select EESV with specifying a PCIe card's unique identification number)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 **/
	private PreparedStatement crtPstmtSelect() throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE ID = ? AND STATUS = ");
		// The status value is written into the SQL text when the statement is prepared, not bound
		// as a parameter.
		sqlStr.append(ExpEtherStatus.EESV.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Select statement generation
	 * (Specify PCIe's unique identification number to select EESV or EEIO)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectById()
			throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Select statement generation (Select EEIO with specifying a PCIe card's unique
	 * identification number)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectR() throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE ID = ? AND STATUS = ");
		sqlStr.append(ExpEtherStatus.EEIO.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Select statement generation (select all of EESV)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectAll()
			throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE STATUS = ");
		sqlStr.append(ExpEtherStatus.EESV.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Select statement generation(select all EE Card)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectAllEeCard()
			throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();

		// There is no WHERE clause, so every row is returned whatever its STATUS.
		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Select statement generation(select all EEIO)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectAllR()
			throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE STATUS = ");
		sqlStr.append(ExpEtherStatus.EEIO.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Return SELECT statement to select EESV which matches a host serial number
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectEesvByHostSerial()
			throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE HOST_SERIAL_NUMBER = ? AND STATUS = ");
		sqlStr.append(ExpEtherStatus.EESV.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * generate SELECT statement that selects devices which match a GID and a status.
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectByGid() throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		// Both the GID and the status are bound per call, by selEesvByGid and selEeioByGid.
		sqlStr.append(" WHERE GROUP_ID = ? AND STATUS = ?");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * generate SELECT statement that selects EESV or EEIO which matches a MAC address.
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectByMacAddress()
			throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE MAC_ADDRESS = ? AND STATUS = ?");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * generate SELECT statement that selects EESV or EEIO which matches a GID.
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectAllGid()
			throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE GROUP_ID = ? ");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * SELECT statement execution (take PCIe card management information from DB)
	 * @param pstmt - PreparedStatement
	 * @return PCIe information, not null
	 * @throws ExpEtherException
	 */
	private List<ExpEtherDevice> execQuery(PreparedStatement pstmt)
			throws ExpEtherException {

		ArrayList<ExpEtherDevice> arrList = new ArrayList<ExpEtherDevice>();

		// The ResultSet is closed whether the loop ends or fails. The returned list is a new one
		// on each call, never null, and empty when no row matches.
		try (ResultSet rs = pstmt.executeQuery()){
			while(rs.next()){
				ExpEtherDevice ee = new ExpEtherDevice();
				// Columns are read by name, so the column order of SELECT * does not matter. For
				// nullable numeric columns (MULTI_MAC_ADDRESSES onward), JDBC getByte, getShort
				// and getInt return 0 for SQL NULL, so a missing value reads back as 0. Nullable
				// TEXT columns read back as null.
				ee.setId(rs.getLong("ID"));
				ee.setStatus(rs.getByte("STATUS"));
				ee.setUpdateTime(rs.getLong("UPDATE_TIME"));
				ee.setAdminStatus(rs.getByte("ADMIN_STATUS"));
				ee.setMonitoringStatus(rs.getByte("MONITORING_STATUS"));
				ee.setNotificationStatus0(rs.getByte("NOTIFICATION_STATUS0"));
				ee.setNotificationStatus1(rs.getByte("NOTIFICATION_STATUS1"));
				ee.setMacAddress(rs.getString("MAC_ADDRESS"));
				ee.setGroupId(rs.getShort("GROUP_ID"));
				ee.setVlanTagging(rs.getByte("VLAN_TAGGING"));
				ee.setMultiMacAddresses(rs.getByte("MULTI_MAC_ADDRESSES"));
				ee.setEncryption(rs.getInt("ENCRIPTION"));
				ee.setType(rs.getByte("TYPE"));
				ee.setUidSwitchStatus(rs.getByte("UID_SWITCH_STATUS"));
				ee.setPowerStatus(rs.getByte("HOST_POWER_STATUS"));
				ee.setPcieLinkWidth(rs.getByte("PCIE_LINK_WIDTH"));
				ee.setInterruptVector(rs.getByte("INTERRUPT_VECTOR"));
				ee.setEeVersion(rs.getByte("EE_VERSION"));
				ee.setDeviceId(rs.getShort("DEVICE_ID"));
				ee.setRevision(rs.getByte("REVISION"));
				ee.setFpgaVersion(rs.getInt("FPGA_VERSION"));
				ee.setEepromDataVersion(rs.getInt("EEPROM_DATA_VERSION"));
				ee.setSerialNumber(rs.getString("SERIAL_NUMBER"));
				ee.setModel(rs.getString("MODEL"));
				ee.setMaxEeioCount(rs.getByte("MAX_EEIO_COUNT"));
				ee.setEesvType(rs.getByte("EESV_TYPE"));
				ee.setCompatibility(rs.getInt("COMPATIBILITY"));
				ee.setPowerOffInhibitionStatus(
						rs.getByte("POWER_OFF_INHIBITION_STATUS"));
				ee.setHostSerialNumber(rs.getString("HOST_SERIAL_NUMBER"));
				ee.setHostModel(rs.getString("HOST_MODEL"));
				ee.setPathStatus0(rs.getByte("PATH_STATUS0"));
				ee.setPathStatus1(rs.getByte("PATH_STATUS1"));
				ee.setLinkStatus0(rs.getByte("LINK_STATUS0"));
				ee.setLinkStatus1(rs.getByte("LINK_STATUS1"));
				ee.setEesvConnectionStatus(
						rs.getByte("EESV_CONNECTION_STATUS"));
				ee.setEesvMacAddress(rs.getString("EESV_MAC_ADDRESS"));
				ee.setPcieConnectionStatus(
						rs.getByte("PCIE_CONNECTION_STATUS"));
				ee.setPcieVendorId(rs.getShort("PCIE_VENDOR_ID"));
				ee.setPcieDeviceId(rs.getShort("PCIE_DEVICE_ID"));
				ee.setPcieClassCode(rs.getInt("PCIE_CLASS_CODE"));
				ee.setResourceId(rs.getShort("RESOURCE_ID"));
				ee.setPowerInterlockStatus(
						rs.getByte("POWER_INTERLOCK_STATUS"));
				arrList.add(ee);
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}

		return arrList;
	}

	/**
	 * Return SELECT statement to select number of EESV.
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectCnt()
			throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT count(*) FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE STATUS = ");
		sqlStr.append(ExpEtherStatus.EESV.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Return SELECT statement that select number of EEIO.
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectCntR()
			throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT count(*) FROM ");
		sqlStr.append(TABLE_NAME);
		sqlStr.append(" WHERE STATUS = ");
		sqlStr.append(ExpEtherStatus.EEIO.getValue());

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Close the DB connection
	 */
	public synchronized void closeConnection() {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "closeConnection()"));

		if(this.mmDb != null) {
			try {
				this.mmDb.close();
				// The field is cleared only when close succeeds. A failed close keeps the
				// reference, so a later call tries again. After a successful close, the prepared
				// statements belong to a closed connection and any further use fails with an
				// SQLException.
				this.mmDb = null;
			} catch(SQLException e) {
				ExpEtherException eee =
						new ExpEtherException(e,"LOG_CLOSE_CONN");
				s_logger.error(eee);
			}
		} else {
			// A call after a successful close only logs LOG_ALREADY_CLOSED; it does not throw.
			ExpEtherException eee =
					new ExpEtherException("LOG_ALREADY_CLOSED");
			s_logger.error(eee);
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "closeConnection()"));
	}

	/**
	 * Create SELECT statement to select device information list
	 * @return Select SQL statement to select device information list
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectDeviceList()
			throws ExpEtherException {
		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		// Each filter has the form (COLUMN matches ? AND -1 <> ?) OR (-1 = ? AND COLUMN IS NOT
		// NULL), and the caller binds the same value to all three placeholders. With -1 the first
		// branch is false. The second branch then holds for every row, because STATUS, GROUP_ID
		// and UPDATE_TIME are NOT NULL columns, so the filter is switched off. Any other value
		// leaves only the equality branch able to match. Example: status 2 binds 2,2,2 and keeps
		// rows whose STATUS is 2, while status -1 binds -1,-1,-1 and keeps every row.
		sqlStr.append(" WHERE (((STATUS = ?)");
		sqlStr.append(" AND (-1 <> ?))");
		sqlStr.append(" OR ((-1 = ?)");
		sqlStr.append(" AND (STATUS IS NOT NULL)))");
		sqlStr.append(" AND (((GROUP_ID = ?)");
		sqlStr.append(" AND (-1 <> ?))");
		sqlStr.append(" OR ((-1 = ?)");
		sqlStr.append(" AND (GROUP_ID IS NOT NULL)))");
		// UPDATE_TIME is compared with a strict greater-than. With updateTime 1000, a row stamped
		// exactly 1000 is left out and a row stamped 1001 is returned.
		sqlStr.append(" AND (((UPDATE_TIME > ?)");
		sqlStr.append(" AND (-1 <> ?))");
		sqlStr.append(" OR ((-1 = ?)");
		sqlStr.append(" AND (UPDATE_TIME IS NOT NULL)))");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Create SELECT statement to select device ID list
	 * @return Select SQL statement for device ID list
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectDeviceIdList()
			throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();

		sqlStr.append("SELECT ID FROM ");
		sqlStr.append(TABLE_NAME);
		// This uses the same filter layout and placeholder order as crtPstmtSelectDeviceList but
		// returns only the ID column. selDeviceIdList binds it the same way as selDeviceList, so
		// the two WHERE clauses must stay in step.
		sqlStr.append(" WHERE (((STATUS = ?)");
		sqlStr.append(" AND (-1 <> ?))");
		sqlStr.append(" OR ((-1 = ?)");
		sqlStr.append(" AND (STATUS IS NOT NULL)))");
		sqlStr.append(" AND (((GROUP_ID = ?)");
		sqlStr.append(" AND (-1 <> ?))");
		sqlStr.append(" OR ((-1 = ?)");
		sqlStr.append(" AND (GROUP_ID IS NOT NULL)))");
		sqlStr.append(" AND (((UPDATE_TIME > ?)");
		sqlStr.append(" AND (-1 <> ?))");
		sqlStr.append(" OR ((-1 = ?)");
		sqlStr.append(" AND (UPDATE_TIME IS NOT NULL)))");

		return crtPreparedStatement(sqlStr.toString());
	}

	/**
	 * Create SELECT statement to select devices by admin status, status and type
	 * (-1 for status or type means not specified)
	 * @return SELECT SQL statement
	 * @throws ExpEtherException
	 */
	private PreparedStatement crtPstmtSelectByType()
			throws ExpEtherException {

		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("SELECT * FROM ");
		sqlStr.append(TABLE_NAME);
		// ADMIN_STATUS has no -1 branch and is always compared exactly. Only STATUS and TYPE
		// accept -1 as not specified. Placeholder order is admin status (1), status (2-4), then
		// type (5-7).
		sqlStr.append(
				" WHERE (ADMIN_STATUS = ?)");
		sqlStr.append(
				" AND (((STATUS = ?)");
		sqlStr.append(
				" AND (-1 <> ?))");
		sqlStr.append(
				" OR ((-1 = ?)");
		sqlStr.append(
				" AND (STATUS IS NOT NULL)))");
		sqlStr.append(
				" AND (((TYPE = ?)");
		sqlStr.append(
				" AND (-1 <> ?))");
		sqlStr.append(
				" OR ((-1 = ?)");
		sqlStr.append(
				" AND (TYPE IS NOT NULL))) ");

		return crtPreparedStatement(sqlStr.toString());
	}
	/**
	 * Takes device information.
	 * @param status EESV, EEIO, unspecified(-1)
	 * @param groupId GID(-1 means not specified)
	 * @param updateTime updated date and time(-1 means not specified)
	 * @return device record set, if update time(0 or more), after the update time device record
	 * @throws ExpEtherException
	 */
	public synchronized List<ExpEtherDevice> selDeviceList(byte status, short groupId, long updateTime)
			throws ExpEtherException {
		s_logger.debug(
				new LangResource("LOG_FUNCTION_START", "selDeviceList()"));

		Date now = new Date();

		List<ExpEtherDevice> ees = new ArrayList<ExpEtherDevice>();
		try {
			// Placeholders come in triples, in the order status (1-3), groupId (4-6), updateTime
			// (7-9). Each value must go to all three of its slots, or the -1 test and the
			// comparison would see different values.
			this.mmSelectDeviceListPstmt.setByte(1, status);
			this.mmSelectDeviceListPstmt.setByte(2, status);
			this.mmSelectDeviceListPstmt.setByte(3, status);

			this.mmSelectDeviceListPstmt.setShort(4, groupId);
			this.mmSelectDeviceListPstmt.setShort(5, groupId);
			this.mmSelectDeviceListPstmt.setShort(6, groupId);

			this.mmSelectDeviceListPstmt.setLong(7, updateTime);
			this.mmSelectDeviceListPstmt.setLong(8, updateTime);
			this.mmSelectDeviceListPstmt.setLong(9, updateTime);

			ees = execQuery(this.mmSelectDeviceListPstmt);

			// The access time is recorded only when the query succeeds; an exception leaves the
			// previous value.
			mmLastAccessTime = now.getTime();
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(
				new LangResource("LOG_FUNCTION_END", "selDeviceList()"));

		return ees;
	}

	/**
	 * set of device information ID values is taken.
	 * @param status EESV, EEIO, unspecified(-1)
	 * @param groupId GID(-1 means not specified)
	 * @param updateTime update date and time(-1 means not specified)
	 * @return ID list of device
	 * @throws ExpEtherException
	 */
	public synchronized List<Long> selDeviceIdList(byte status, short groupId, long updateTime)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selDeviceIdList()"));

		Date now = new Date();

		List<Long> ids = new ArrayList<Long>();

		try {
			this.mmSelectDeviceIdListPstmt.setByte(1, status);
			this.mmSelectDeviceIdListPstmt.setByte(2, status);
			this.mmSelectDeviceIdListPstmt.setByte(3, status);

			this.mmSelectDeviceIdListPstmt.setShort(4, groupId);
			this.mmSelectDeviceIdListPstmt.setShort(5, groupId);
			this.mmSelectDeviceIdListPstmt.setShort(6, groupId);

			this.mmSelectDeviceIdListPstmt.setLong(7, updateTime);
			this.mmSelectDeviceIdListPstmt.setLong(8, updateTime);
			this.mmSelectDeviceIdListPstmt.setLong(9, updateTime);
			// The access time is stamped once the query has run, before the rows are read.
			try (ResultSet rs = this.mmSelectDeviceIdListPstmt.executeQuery()) {
				mmLastAccessTime = now.getTime();
				while(rs.next()) {
					ids.add(rs.getLong("ID"));
				}
			}
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}

		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selDeviceIdList()"));
		return ids;
	}

	/**
	 * Selects devices with the given admin status, optionally narrowed by status and eeType, where
	 * -1 for either means not specified. adminStatus is always matched exactly, so passing -1
	 * there only finds rows that store -1. The result is never null; it is an empty list if
	 * nothing matches.
	 */
	public synchronized List<ExpEtherDevice> selDeviceByType(byte status, byte adminStatus, byte eeType)
			throws ExpEtherException {
		s_logger.debug(new LangResource("LOG_FUNCTION_START", "selDeviceByType()"));

		List<ExpEtherDevice> ees = new ArrayList<ExpEtherDevice>();
		try {
			//Admin status and device status (-1: not specified).
			this.mmSelectByTypePstmt.setByte(1, adminStatus);
			this.mmSelectByTypePstmt.setByte(2, status);
			this.mmSelectByTypePstmt.setByte(3, status);
			this.mmSelectByTypePstmt.setByte(4, status);

			//The device for the given device type.
			this.mmSelectByTypePstmt.setByte(5, eeType);
			this.mmSelectByTypePstmt.setByte(6, eeType);
			this.mmSelectByTypePstmt.setByte(7, eeType);

			ees = execQuery(this.mmSelectByTypePstmt);
		} catch(SQLException e) {
			ExpEtherException eee =
					new ExpEtherException(e,"MID_DB_SELECT_ERROR", TABLE_NAME);
			s_logger.error(eee);
			throw eee;
		}
		s_logger.debug(new LangResource("LOG_FUNCTION_END", "selDeviceByType()"));

		return ees;
	}

	/**
	 * Take device management date for the last updated time query.
	 * @return Updated date of last device management information.
	 */
	public long getLastAccessTime() {
		// This holds the time of the last successful selEeCard hit, selDeviceList or
		// selDeviceIdList. Other selects and all writes leave it unchanged.
		return mmLastAccessTime;
	}
}
