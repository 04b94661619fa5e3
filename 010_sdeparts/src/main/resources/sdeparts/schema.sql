-- H2 schema and seed data of the web-app parts. H2 runs this script at every connection
-- (INIT in the JDBC URL of apfrw-objects.properties), so every statement must be repeatable.

-- 010 tables
CREATE TABLE IF NOT EXISTS SDEP_LOGIN_USER (USERID VARCHAR(20) PRIMARY KEY, LOGINPASSWORD VARCHAR(40) NOT NULL);
CREATE TABLE IF NOT EXISTS SDEP_USER_MST (USERID VARCHAR(20) PRIMARY KEY, USERNAME VARCHAR(60), GROUPNAME VARCHAR(60));
CREATE TABLE IF NOT EXISTS SDEP_GROUP_MST (GROUPID VARCHAR(20) PRIMARY KEY, GROUPNM VARCHAR(60));
CREATE TABLE IF NOT EXISTS SDEP_USER_GROUP_SET (USERID VARCHAR(20), GROUPID VARCHAR(20), PRIMARY KEY (USERID, GROUPID));
CREATE TABLE IF NOT EXISTS SDEP_ROLE_MST (ROLEID VARCHAR(20) PRIMARY KEY, ROLENM VARCHAR(60));
-- PRINCIPALID is a user id or a group id
CREATE TABLE IF NOT EXISTS SDEP_PRINCIPAL_ROLE_SET (PRINCIPALID VARCHAR(20), ROLEID VARCHAR(20), PRIMARY KEY (PRINCIPALID, ROLEID));
CREATE TABLE IF NOT EXISTS SDEP_REVOKE_ROLE_SET (USERID VARCHAR(20), ROLEID VARCHAR(20), PRIMARY KEY (USERID, ROLEID));
-- MENUTYPE 1: tree, 2: item; PARENTMENUID 'root' marks the root; ROLEID: roles of an item, comma-separated
CREATE TABLE IF NOT EXISTS SDEP_MENU_MST (MENUID VARCHAR(20) PRIMARY KEY, PARENTMENUID VARCHAR(20) NOT NULL,
  MENUHYOUJISTR VARCHAR(60), URL VARCHAR(200), MENUTYPE VARCHAR(1), ROLEID VARCHAR(200), HYOUJIJUN INT);
-- a NULL date leaves that side of the display period open
CREATE TABLE IF NOT EXISTS SDEP_MESSAGE_MST (MESSAGEID INT PRIMARY KEY, MESSAGE VARCHAR(400),
  DISP_STT_DATE TIMESTAMP, DISP_END_DATE TIMESTAMP);

-- passwords: SHA-1 hex of pass01, pass02
MERGE INTO SDEP_LOGIN_USER VALUES ('user01', '5528b3e1287bc7d834ffafeeaffbdb1d83fd5be7'),
  ('user02', '5f413990fda876e924ffcf1a6b348564d35eb5a9');
MERGE INTO SDEP_USER_MST VALUES ('user01', 'Taro Yamada', 'Sales'), ('user02', 'Hanako Suzuki', 'Guests');
MERGE INTO SDEP_GROUP_MST VALUES ('GRP01', 'Sales'), ('GRP02', 'Guests');
MERGE INTO SDEP_USER_GROUP_SET VALUES ('user01', 'GRP01'), ('user02', 'GRP02');
MERGE INTO SDEP_ROLE_MST VALUES ('UserMenu', 'Menu'), ('Sales', 'Sales'), ('Report', 'Reports'), ('Admin', 'Administration');
MERGE INTO SDEP_PRINCIPAL_ROLE_SET VALUES ('GRP01', 'UserMenu'), ('GRP01', 'Sales'), ('GRP01', 'Admin'),
  ('user01', 'Report'), ('GRP02', 'UserMenu');
MERGE INTO SDEP_REVOKE_ROLE_SET VALUES ('user01', 'Admin');
MERGE INTO SDEP_MENU_MST VALUES ('M00', 'root', 'Main menu', NULL, '1', NULL, 0),
  ('M10', 'M00', 'Sales', NULL, '1', NULL, 1),
  ('M11', 'M10', 'Order entry', '/sdep/Sales/order.do', '2', 'Sales', 1),
  ('M12', 'M10', 'Sales report', '/sdep/Report/sales.do', '2', 'Sales,Report', 2),
  ('M20', 'M00', 'Administration', NULL, '1', NULL, 2),
  ('M21', 'M20', 'User maintenance', '/sdep/Admin/users.do', '2', 'Admin', 1),
  ('M30', 'M00', 'Notices', '/sdep/UserMenu/MenuDisp/SDEPMenu.do?event=controlStart', '2', 'UserMenu', 3);
MERGE INTO SDEP_MESSAGE_MST VALUES (1, 'Welcome to the portal.', NULL, NULL),
  (2, 'Maintenance on Sunday.', TIMESTAMP '2000-01-01 00:00:00', TIMESTAMP '2999-12-31 23:59:59'),
  (3, 'Old notice.', TIMESTAMP '2000-01-01 00:00:00', TIMESTAMP '2001-01-01 00:00:00'),
  (4, 'Future notice.', TIMESTAMP '2998-01-01 00:00:00', NULL);

-- 009 tables
