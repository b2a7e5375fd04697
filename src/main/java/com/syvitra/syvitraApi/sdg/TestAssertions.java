/*
 * Reads a member's rows in the member, item, site-account, personal-information and account tables
 * and checks them against fixed expected values with TestNG asserts. getMemId finds a member id
 * from a cobrand login. The assert methods take that id, store it in the static MEMID and paste it
 * into the IN (...) lists of plain SQL strings. All methods share one static Connection through
 * getConnection, which reuses it while it is open. Each read value is left in a public static
 * field that can still be read after the call returns. Each assert method reads its result set to
 * the end, so the last row decides each field, then asserts in a fixed order in which the first
 * mismatch throws and skips the rest.
 */
package com.syvitra.syvitraApi.sdg;

import com.syvitra.syvitraApi.database.DBHelper;
import com.syvitra.syvitraApi.pojo.Cobrand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.testng.Assert;

/**
 * Static helpers that read a member's rows after a run and check them with TestNG asserts. Each
 * assert method first clears the static fields below that it uses, runs its queries and stores
 * the values in them, then asserts. A failed assert throws an AssertionError and ends the method,
 * so a "TestCase Passed" line prints only for checks that passed before that point.
 */
public class TestAssertions {

	/**
	 * Shared connection. Every method that queries assigns the result of getConnection here, and
	 * getConnection returns it while it is still open, so a connection opened once is reused by
	 * later calls until it is closed.
	 */
	static Connection con = null;
	/**
	 * Member id of the latest call, set by getMemId from its query or by each assert method from
	 * its argument. The assert queries paste it as raw text between the parentheses of IN (...),
	 * so "1001" matches one member and "1001,1002" matches both.
	 */
	static String MEMID=null;
	// getting resultset from bankAccount Table
	public static String AcctNum;
	public static String AcctHolder;
	// from Mem table
	public static String Password;
	public static String Exusername;
	/**
	 * Holds MEM.STATUS_IND as text; assertMemTable expects the string "3", not a number.
	 */
	public static String statusid;
	public static String disabled;
	public static String inactive;
	public static String disabled1;
	// from Bank Table
	public static String deleted;
	public static String FullAcctNum;
	public static String AcctName;
	/**
	 * The TransDeleted fields, here and in the card, investment, loan and bill groups below, hold
	 * the transaction row's IS_DELETED read through a column alias, so they are separate from the
	 * account row's own IS_DELETED held in the deleted fields.
	 */
	public static String TransDeleted;
	//from CardAccount table
	public static String CardAcctNum;
	public static String CardAcctHolder;
	public static String Carddeleted;
	public static String CardFullAcctNum;
	public static String CardAcctName;
	public static String CardTransDeleted;
	//from Investment table
	public static String InvAcctNum;
	public static String InvAcctHolder;
	public static String Invdeleted;
	public static String InvFullAcctNum;
	public static String InvAcctName;
	public static String InvTransDeleted;
	//from Loan table
	public static String LoanAcctNum;
	public static String LoanAcctHolder;
	public static String Loandeleted;
	public static String LoanFullAcctNum;
	public static String LoanAcctName;
	public static String LoanTransDeleted;
	//Bill account values
	public static String BillAcctNum;
	public static String BillAcctHolder;
	public static String Billdeleted;
	public static String BillFullAcctNum;
	public static String BillAcctName;
	public static String BillTransDeleted;
	// Below are from PII table
	public static String  Firstname;
	public static String  Middlename;
	public static String  Lastname;
	public static String  FullName;
	public static String  BirthDate;
	public static String  BirthDateTZ;
	public static String  BirthDateDTZ;
	public static String  BirthDateLF;
	public static String  NickName;
	public static String  Phone;
	public static String  HomePhone;
	public static String  WorkPhone;
	public static String  MobilePhone;
	public static String  Fax;
	public static String  Email;
	public static String  Ssn;
	public static String  WorkAdress1;
	public static String  WorkAdress2;
	public static String  WorkCity;
	public static String  WorkState;
	public static String  WorkCountry;
	public static String  WorkZip;
	public static String  WorkFulladress;
	public static String  HomeAdress1;
	public static String  HomeAdress2;
	public static String  HomeCity;
	public static String  HomeState;
	public static String  HomeCountry;
	public static String  HomeZip;
	public static String  HomeFulladress;
	public static String  Gender;
	public static String  LastName1;
	public static String  Company;
	public static String  WorkProvince;
	public static String  WorkApartmentNumber;
	public static String  HomeProvince;
	public static String  HomeApartmentNumber;
	public static String  WorkAdress3;
	public static String  WorkZip2;
	public static String  PrimaryEmail;
	public static String  SecondaryEmail;
	public static String  PersonalEmail;
	public static String  WorkEmail;
	public static String  OthersEmail;
	public static String  Suffix;
	public static String  WorkPostBox;
	public static String  BirthDateEncrypted;
	/**
	 * Holds PERSON_INFORMATION.IS_DELETED; both PII assert methods expect the text "1" and expect
	 * nearly every other PII field to be null.
	 */
	public static String  PiiIsDeleted;

	/**
	 * Returns the shared connection if it is set and still open, and otherwise asks a new DBHelper
	 * for a fresh one. It does not store the fresh connection in con itself; each caller does that
	 * by assigning the result. A DBHelper is built on every call, even when the open connection is
	 * returned, and an SQLException from isClosed or from connecting goes to the caller.
	 */
	static public Connection getConnection() throws SQLException 
	{
		DBHelper DbObj = new DBHelper();
		// The null test comes first so isClosed is never called on a null reference.
		if (con != null && !con.isClosed()) {
			return con;
		}
		return DbObj.connectToDatabase();
	}

	/**
	 * Looks up the mem row whose login_name equals the cobrand's login and returns its mem_id as
	 * text, also storing it in MEMID. The login is bound as a parameter, while the assert methods
	 * paste their id into the SQL text. Returns null when no row matches or when an SQLException
	 * occurs, which is printed. Only the first row is read if several rows share the login.
	 */
	public String getMemId(Cobrand cobrandObj){
		try {
			con = getConnection();
			ResultSet rs;
			String query = "select * from mem where login_name = ?";
			PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, cobrandObj.getCobrandLogin());
			rs = stmt.executeQuery();
			// No row for this login: the method returns null and MEMID keeps whatever value an
			// earlier call left in it.
			if (!rs.next()) {
				stmt.close();
				return null;
			}
			// mem_id is read with getString whatever its column type, so the result can be passed
			// straight to the assert methods as their memId.
			MEMID = rs.getString("mem_id");
			// Closing the statement also closes the result set it produced.
			stmt.close();
			System.out.println("MEM_ID is : " + MEMID);
			return MEMID;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

	}	


	/**
	 * Joins the member with its items, their cache info and item accounts, and its site accounts.
	 * It checks that the password and external user name are null, the status is "3", and the
	 * item-disabled, inactive and site-account-disabled flags are each "1". Unlike the other
	 * assert methods, getConnection runs inside the try here, so a failed connection is printed
	 * and shows up as assert failures rather than as an SQLException.
	 */
	public static void assertMemTable(String memId) throws Exception {
		boolean isTestCasePassed = false; 
		MEMID=memId;
		// Cleared first so that a query with no rows, or one that throws, leaves nulls to assert
		// rather than values from an earlier member.
		Password = Exusername = statusid = disabled = inactive = disabled1 = null;
		try {
			con = getConnection();			
			Statement stmt = con.createStatement();
			ResultSet rs;
			// MSA is joined only on MEM_ID, so every item row pairs with every site-account row of
			// the member. For example, two items and three site accounts give six rows, and the
			// last of them fills the fields.
			String query = "SELECT M.PASSWD, M.EXTERNAL_USER_NAME, M.EXTERNAL_USER_NAME_ASUCASE,M.EXTERNAL_USER_PASSWORD, M.STATUS_IND, MI.IS_DISABLED,CI.ITEM_STATUS_ID,CI.INACTIVE_IND, MSA.IS_DISABLED,IA.NICKNAME,IA.SHORT_NICKNAME " 
					+ "FROM MEM M,MEM_ITEM MI,CACHE_INFO CI,MEM_SITE_ACC MSA,ITEM_ACCOUNT IA "
					+"WHERE IA.cache_item_id = MI.CACHE_ITEM_ID AND CI.CACHE_ITEM_ID=MI.CACHE_ITEM_ID "
					+ "AND MI.MEM_ID = M.MEM_ID AND MSA.MEM_ID=M.MEM_ID" + " AND M.MEM_ID in (" +MEMID+")";
			rs = stmt.executeQuery(query);
			// Each row overwrites every field. With no rows the fields stay null, so the Password
			// and Exusername null checks pass and the statusid check is the first to fail.
			while (rs.next()) {
				Password = rs.getString("PASSWD");
				Exusername = rs.getString("EXTERNAL_USER_NAME");
				statusid = rs.getString("STATUS_IND");
				disabled = rs.getString("IS_DISABLED");
				inactive = rs.getString("INACTIVE_IND");
				// Both IS_DISABLED columns have the same label, which reads the first (MI); the
				// site account's (MSA) is the 9th column.
				disabled1 = rs.getString(9);
			}
			stmt.close();
		} catch (SQLException e) {
			// A query error is only printed. The asserts below still run on the fields, cleared
			// above, so the error shows up as a mismatch: statusid is null instead of "3".
			e.printStackTrace();
		}	
		// getString returns Java null for an SQL NULL, so assertNull passes only for a NULL
		// column; an empty string would fail.
		Assert.assertNull(Password);
		System.out.println("Password is : " + Password);
		System.out.println("TestCase Passed for Password");
		Assert.assertNull(Exusername);
		System.out.println("Exusername is : " + Exusername);
		System.out.println("TestCase Passed for Exusername");
		// TestNG's assertEquals takes the actual value first and the expected one second, so a
		// failure reads as expected [3] but found the value read. The compare is on strings, so
		// the text must match exactly.
		Assert.assertEquals(statusid,"3");
		System.out.println("statusid is : " + statusid);
		System.out.println("TestCase Passed for statusid");
		Assert.assertEquals(disabled,"1");
		System.out.println("disabled is : " + disabled);
		System.out.println("TestCase Passed for disabled");
		Assert.assertEquals(inactive,"1");
		System.out.println("disabled is : " + inactive);
		System.out.println("TestCase Passed for inactive");
		// Last check in this method. The site-account flag comes from the last row of the cross
		// pairing described above, so a member with several site accounts passes only if the last
		// one read is disabled.
		Assert.assertEquals(disabled1,"1");
		System.out.println("disabled is : " + disabled1);
		System.out.println("TestCase Passed for disabled1");
	}

	/**
	 * Clears the PII fields that assertPIITable and assertBankPIITable fill and assert.
	 */
	private static void clearPIIFields() {
		// Without this clearing, a run that finds no PII rows would assert the values left in the
		// static fields by the previous member's run.
		Firstname = Middlename = Lastname = FullName = BirthDate = BirthDateTZ = BirthDateDTZ = BirthDateLF = NickName = Phone = null;
		HomePhone = WorkPhone = MobilePhone = Fax = Email = Ssn = WorkAdress1 = WorkAdress2 = WorkCity = WorkState = WorkCountry = null;
		WorkZip = WorkFulladress = HomeAdress1 = HomeAdress2 = HomeCity = HomeState = HomeCountry = HomeZip = HomeFulladress = null;
		Gender = LastName1 = Company = WorkProvince = WorkApartmentNumber = HomeProvince = HomeApartmentNumber = WorkAdress3 = null;
		WorkZip2 = PrimaryEmail = SecondaryEmail = PersonalEmail = WorkEmail = OthersEmail = Suffix = WorkPostBox = null;
		BirthDateEncrypted = PiiIsDeleted = null;
	}

	/**
	 * Reads PERSON_INFORMATION rows reached from the member's site accounts through CACHE_INFO. It
	 * checks that every personal field is null, except WORK_POST_BOX, which must be "0", and
	 * IS_DELETED, which must be "1". getConnection and createStatement run before the try, so a
	 * connection or statement failure reaches the caller as an SQLException instead of an assert
	 * failure.
	 */
	public static void assertPIITable(String memId)throws Exception {
		MEMID=memId;
		clearPIIFields();
		con = getConnection();
		Statement stmt = con.createStatement();
		ResultSet rs;
		try {			
			// The nested IN lists run from the member to its MEM_SITE_ACC ids, then to the
			// CACHE_INFO cache item ids of those site accounts, then to the PERSON_INFORMATION
			// rows of those cache items.
			String query = "SELECT FIRST_NAME,MIDDLE_NAME,LAST_NAME,FULL_NAME,BIRTH_DATE,BIRTH_DATE_TZ,BIRTH_DATE_DTZ,BIRTH_DATE_LF,NICKNAME,PHONE,HOME_PHONE,WORK_PHONE,MOBILE_PHONE,FAX,EMAIL,SSN,WORK_ADDRESS1, " 
					+"WORK_ADDRESS2,WORK_CITY,WORK_STATE,WORK_COUNTRY,WORK_ZIP,WORK_FULL_ADDRESS,HOME_ADDRESS1,HOME_ADDRESS2,HOME_CITY,HOME_STATE,HOME_COUNTRY," 
					+"HOME_ZIP,HOME_FULL_ADDRESS,GENDER,LAST_NAME1,  COMPANY,WORK_PROVINCE,WORK_APARTMENT_NUMBER,HOME_PROVINCE,HOME_APARTMENT_NUMBER,WORK_ADDRESS3,WORK_ZIP2,PRIMARY_EMAIL,"
					+"SECONDARY_EMAIL,PERSONAL_EMAIL,WORK_EMAIL,OTHERS_EMAIL,SUFFIX,  WORK_POST_BOX,BIRTH_DATE_ENCRYPTED,IS_DELETED,LAST_UPDATED " 
					+"FROM PERSON_INFORMATION WHERE CACHE_ITEM_ID IN (SELECT CACHE_INFO.CACHE_ITEM_ID FROM CACHE_INFO  "
					+"WHERE MEM_SITE_ACC_ID IN    (SELECT MEM_SITE_ACC_ID FROM MEM_SITE_ACC WHERE MEM_ID IN(" +MEMID+ ")))";
			rs = stmt.executeQuery(query);
			// With several PII rows, only the last one is asserted. With none, the fields stay
			// null as cleared above.
			while (rs.next()) {
				// Columns are read by label, so their order in the SELECT list does not matter,
				// and a label missing from the SELECT would throw an SQLException that the catch
				// below prints.
				Firstname =  rs.getString("FIRST_NAME");
				Middlename =  rs.getString("MIDDLE_NAME");
				Lastname =  rs.getString("LAST_NAME");
				FullName =  rs.getString("FULL_NAME");
				BirthDate =  rs.getString("BIRTH_DATE");
				BirthDateTZ =  rs.getString("BIRTH_DATE_TZ");
				BirthDateDTZ =  rs.getString("BIRTH_DATE_DTZ");
				BirthDateLF =  rs.getString("BIRTH_DATE_LF");
				NickName =  rs.getString("NICKNAME");
				Phone =  rs.getString("PHONE");
				HomePhone =  rs.getString("HOME_PHONE");
				WorkPhone =  rs.getString("WORK_PHONE");
				MobilePhone =  rs.getString("MOBILE_PHONE");
				Fax =  rs.getString("FAX");
				Email =  rs.getString("EMAIL");
				Ssn =  rs.getString("SSN");
				WorkAdress1 =  rs.getString("WORK_ADDRESS1");
				WorkAdress2 =  rs.getString("WORK_ADDRESS2");
				WorkCity =  rs.getString("WORK_CITY");
				WorkState =  rs.getString("WORK_STATE");
				WorkCountry =  rs.getString("WORK_COUNTRY");
				WorkZip =  rs.getString("WORK_ZIP");
				WorkFulladress =  rs.getString("WORK_FULL_ADDRESS");
				HomeAdress1 =  rs.getString("HOME_ADDRESS1");
				HomeAdress2 =  rs.getString("HOME_ADDRESS2");
				HomeCity =  rs.getString("HOME_CITY");
				HomeState =  rs.getString("HOME_STATE");
				HomeCountry =  rs.getString("HOME_COUNTRY");
				HomeZip =  rs.getString("HOME_ZIP");
				HomeFulladress =  rs.getString("HOME_FULL_ADDRESS");
				Gender =  rs.getString("GENDER");
				LastName1 =  rs.getString("LAST_NAME1");
				Company =  rs.getString("COMPANY");
				WorkProvince =  rs.getString("WORK_PROVINCE");
				WorkApartmentNumber =  rs.getString("WORK_APARTMENT_NUMBER");
				HomeProvince =  rs.getString("HOME_PROVINCE");
				HomeApartmentNumber =  rs.getString("HOME_APARTMENT_NUMBER");
				WorkAdress2 =  rs.getString("WORK_ADDRESS2");
				WorkCity =  rs.getString("WORK_CITY");
				WorkAdress3 =  rs.getString("WORK_ADDRESS3");
				WorkZip2 =  rs.getString("WORK_ZIP2");
				PrimaryEmail =  rs.getString("PRIMARY_EMAIL");
				SecondaryEmail =  rs.getString("SECONDARY_EMAIL");
				PersonalEmail =  rs.getString("PERSONAL_EMAIL");
				WorkEmail =  rs.getString("WORK_EMAIL");
				OthersEmail =  rs.getString("OTHERS_EMAIL");
				Suffix =  rs.getString("SUFFIX");
				WorkPostBox =  rs.getString("WORK_POST_BOX");
				BirthDateEncrypted =  rs.getString("BIRTH_DATE_ENCRYPTED");
				PiiIsDeleted =  rs.getString("IS_DELETED");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}					
		// Runs after the catch, so the statement is closed whether or not the query failed, and
		// closing it also closes rs.
		stmt.close();
		// assertEquals with an expected null passes only when the value is null, so here it works
		// the same as assertNull.
		Assert.assertEquals(Firstname, null);
		System.out.println("PII Firstname is : " + Firstname);
		System.out.println("TestCase Passed for PII Firstname");

		Assert.assertEquals(Middlename, null);
		System.out.println("PII Middlename is : " + Middlename);
		System.out.println("TestCase Passed for PII Middlename");

		Assert.assertEquals(Lastname, null);
		System.out.println("PII Lastname is : " + Lastname);
		System.out.println("TestCase Passed for PII Lastname");

		Assert.assertEquals(FullName, null);
		System.out.println("PII FullName is : " + FullName);
		System.out.println("TestCase Passed for PII FullName");

		Assert.assertEquals(BirthDate, null);
		System.out.println("PII BirthDate is : " + BirthDate);
		System.out.println("TestCase Passed for PII BirthDate");

		Assert.assertEquals(BirthDateTZ, null);
		System.out.println("PII BirthDateTZ is : " + BirthDateTZ);
		System.out.println("TestCase Passed for PII BirthDateTZ");

		Assert.assertEquals(BirthDateDTZ, null);
		System.out.println("PII BirthDateDTZ is : " + BirthDateDTZ);
		System.out.println("TestCase Passed for PII BirthDateDTZ");

		Assert.assertEquals(BirthDateLF, null);
		System.out.println("PII BirthDateLF is : " + BirthDateLF);
		System.out.println("TestCase Passed for PII BirthDateLF");

		Assert.assertEquals(NickName, null);
		System.out.println("PII NickName is : " + NickName);
		System.out.println("TestCase Passed for PII NickName");

		Assert.assertEquals(Phone, null);
		System.out.println("PII Phone is : " + Phone);
		System.out.println("TestCase Passed for PII Phone");

		Assert.assertEquals(HomePhone, null);
		System.out.println("PII HomePhone is : " + HomePhone); 
		System.out.println("TestCase Passed for PII HomePhone");

		Assert.assertEquals(WorkPhone, null);
		System.out.println("PII WorkPhone is : " +WorkPhone ); 
		System.out.println("TestCase Passed for PII WorkPhone");

		Assert.assertEquals(MobilePhone, null);
		System.out.println("PII MobilePhone is : " + MobilePhone);
		System.out.println("TestCase Passed for PII MobilePhone");

		Assert.assertEquals(Fax, null);
		System.out.println("PII Fax is : " + Fax);
		System.out.println("TestCase Passed for PII Fax");

		Assert.assertEquals(Email, null);
		System.out.println("PII Email is : " + Email);
		System.out.println("TestCase Passed for PII Email");

		Assert.assertEquals(Ssn, null);
		System.out.println("PII Ssn is : " + Ssn);
		System.out.println("TestCase Passed for PII Ssn");

		Assert.assertEquals(WorkAdress1, null);
		System.out.println("PII WorkAdress1 is : " + WorkAdress1);
		System.out.println("TestCase Passed for PII WorkAdress1");

		Assert.assertEquals(WorkAdress2, null);
		System.out.println("PII WorkAdress2 is : " + WorkAdress2);
		System.out.println("TestCase Passed for PII WorkAdress2");

		Assert.assertEquals(WorkCity, null);
		System.out.println("PII WorkCity is : " + WorkCity);
		System.out.println("TestCase Passed for PII WorkCity");

		Assert.assertEquals(WorkState, null);
		System.out.println("PII WorkState is : " + WorkState);
		System.out.println("TestCase Passed for PII WorkState");

		Assert.assertEquals(WorkCountry, null);
		System.out.println("PII WorkCountry is : " + WorkCountry);
		System.out.println("TestCase Passed for PII WorkCountry");

		Assert.assertEquals(WorkZip, null);
		System.out.println("PII WorkZip is : " + WorkZip);
		System.out.println("TestCase Passed for PII WorkZip");

		Assert.assertEquals(WorkFulladress, null);
		System.out.println("PII WorkFulladress is : " + WorkFulladress);
		System.out.println("TestCase Passed for PII WorkFulladress");

		Assert.assertEquals(HomeAdress1, null);
		System.out.println("PII HomeAdress1 is : " + HomeAdress1);
		System.out.println("TestCase Passed for PII HomeAdress1");

		Assert.assertEquals(HomeAdress2, null);
		System.out.println("PII HomeAdress2 is : " + HomeAdress2);
		System.out.println("TestCase Passed for PII HomeAdress2");

		Assert.assertEquals(HomeCity, null);
		System.out.println("PII HomeCity is : " + HomeCity);
		System.out.println("TestCase Passed for PII HomeCity");

		Assert.assertEquals(HomeState, null);
		System.out.println("PII HomeState is : " + HomeState);
		System.out.println("TestCase Passed for PII HomeState");

		Assert.assertEquals(HomeCountry, null);
		System.out.println("PII HomeCountry is : " + HomeCountry);
		System.out.println("TestCase Passed for PII HomeCountry");

		Assert.assertEquals(HomeZip, null);
		System.out.println("PII HomeZip is : " + HomeZip);
		System.out.println("TestCase Passed for PII HomeZip");

		Assert.assertEquals(HomeFulladress, null);
		System.out.println("PII HomeFulladress is : " + HomeFulladress);
		System.out.println("TestCase Passed for PII HomeFulladress");

		Assert.assertEquals(Gender, null);
		System.out.println("PII Gender is : " + Gender);
		System.out.println("TestCase Passed for PII Gender");

		Assert.assertEquals(LastName1, null);
		System.out.println("PII LastName1 is : " + LastName1);
		System.out.println("TestCase Passed for PII LastName1");

		Assert.assertEquals(Company, null);
		System.out.println("PII Company is : " + Company);
		System.out.println("TestCase Passed for PII Company");

		Assert.assertEquals(WorkProvince, null);
		System.out.println("PII WorkProvince is : " + WorkProvince);
		System.out.println("TestCase Passed for PII WorkProvince");

		Assert.assertEquals(WorkApartmentNumber, null);
		System.out.println("PII WorkApartmentNumber is : " + WorkApartmentNumber);
		System.out.println("TestCase Passed for PII WorkApartmentNumber");

		Assert.assertEquals(HomeProvince, null);
		System.out.println("PII HomeProvince is : " + HomeProvince);
		System.out.println("TestCase Passed for PII HomeProvince");

		Assert.assertEquals(HomeApartmentNumber, null);
		System.out.println("PII HomeApartmentNumber is : " + HomeApartmentNumber);
		System.out.println("TestCase Passed for PII HomeApartmentNumber");

		Assert.assertEquals(WorkAdress2, null);
		System.out.println("PII WorkAdress2 is : " + WorkAdress2);
		System.out.println("TestCase Passed for PII WorkAdress2");

		Assert.assertEquals(WorkCity, null);
		System.out.println("PII WorkCity is : " + WorkCity);
		System.out.println("TestCase Passed for PII WorkCity");

		Assert.assertEquals(WorkAdress3, null);
		System.out.println("PII WorkAdress3 is : " + WorkAdress3);
		System.out.println("TestCase Passed for PII WorkAdress3");

		Assert.assertEquals(WorkZip2, null);
		System.out.println("PII WorkZip2 is : " + WorkZip2);
		System.out.println("TestCase Passed for PII WorkZip2");

		Assert.assertEquals(PrimaryEmail, null);
		System.out.println("PII PrimaryEmail is : " + PrimaryEmail);
		System.out.println("TestCase Passed for PII PrimaryEmail");

		Assert.assertEquals(SecondaryEmail, null);
		System.out.println("PII SecondaryEmail is : " + SecondaryEmail);
		System.out.println("TestCase Passed for PII SecondaryEmail");

		Assert.assertEquals(PersonalEmail, null);
		System.out.println("PII PersonalEmail is : " + PersonalEmail);
		System.out.println("TestCase Passed for PII PersonalEmail");

		Assert.assertEquals(WorkEmail, null);
		System.out.println("PII WorkEmail is : " + WorkEmail);
		System.out.println("TestCase Passed for PII WorkEmail");

		Assert.assertEquals(OthersEmail, null);
		System.out.println("PII OthersEmail is : " + OthersEmail);
		System.out.println("TestCase Passed for PII OthersEmail");

		Assert.assertEquals(Suffix, null);
		System.out.println("PII Suffix is : " + Suffix);
		System.out.println("TestCase Passed for PII Suffix");

		// Compared to the text "0", so a NULL here fails. If no PII row matched, every null check
		// above passes and this is the first check to fail.
		Assert.assertEquals(WorkPostBox, "0");
		System.out.println("PII WorkPostBox is : " + WorkPostBox);
		System.out.println("TestCase Passed for PII WorkPostBox");

		// The encrypted birth date must be null as well as the plain birth date columns checked
		// above.
		Assert.assertEquals(BirthDateEncrypted, null);
		System.out.println("PII PersonalEmail is : " + BirthDateEncrypted);
		System.out.println("TestCase Passed for PII BirthDateEncrypted");

		// Final check; its print runs only if every PII check before it in this method passed.
		Assert.assertEquals(PiiIsDeleted, "1");
		System.out.println("PII IsDeleted is : " + PiiIsDeleted);
		System.out.println("TestCase Passed for PII PiiIsDeleted");



	}

	/**
	 * Runs the same checks as assertPIITable, but only on PII rows whose CACHE_INFO row also has
	 * Sum_info_id = 20559. It clears and writes the same static fields.
	 */
	public static void assertBankPIITable(String memId)throws Exception {
		MEMID=memId;
		// Uses the same clearing as assertPIITable, so a run with no matching rows leaves nulls
		// from this call and not from the previous one.
		clearPIIFields();
		con = getConnection();
		Statement stmt = con.createStatement();
		ResultSet rs;
		try {			
			// The extra Sum_info_id condition sits inside the CACHE_INFO subquery, so it narrows
			// which cache items count before PERSON_INFORMATION is searched. The member and
			// site-account part of the filter is the same as in assertPIITable.
			String query = "SELECT FIRST_NAME,MIDDLE_NAME,LAST_NAME,FULL_NAME,BIRTH_DATE,BIRTH_DATE_TZ,BIRTH_DATE_DTZ,BIRTH_DATE_LF,NICKNAME,PHONE,HOME_PHONE,WORK_PHONE,MOBILE_PHONE,FAX,EMAIL,SSN,WORK_ADDRESS1, " 
					+"WORK_ADDRESS2,WORK_CITY,WORK_STATE,WORK_COUNTRY,WORK_ZIP,WORK_FULL_ADDRESS,HOME_ADDRESS1,HOME_ADDRESS2,HOME_CITY,HOME_STATE,HOME_COUNTRY," 
					+"HOME_ZIP,HOME_FULL_ADDRESS,GENDER,LAST_NAME1,  COMPANY,WORK_PROVINCE,WORK_APARTMENT_NUMBER,HOME_PROVINCE,HOME_APARTMENT_NUMBER,WORK_ADDRESS3,WORK_ZIP2,PRIMARY_EMAIL,"
					+"SECONDARY_EMAIL,PERSONAL_EMAIL,WORK_EMAIL,OTHERS_EMAIL,SUFFIX,  WORK_POST_BOX,BIRTH_DATE_ENCRYPTED,IS_DELETED,LAST_UPDATED " 
					+"FROM PERSON_INFORMATION WHERE CACHE_ITEM_ID IN (SELECT CACHE_INFO.CACHE_ITEM_ID FROM CACHE_INFO  "
					+"WHERE MEM_SITE_ACC_ID IN    (SELECT MEM_SITE_ACC_ID FROM MEM_SITE_ACC WHERE MEM_ID IN(" +MEMID+ ")) AND Sum_info_id = 20559)";
			rs = stmt.executeQuery(query);
			// As in assertPIITable, the last row decides each field. If no row passes the
			// Sum_info_id filter, every null check passes and the WORK_POST_BOX check is the first
			// to fail.
			while (rs.next()) {
				Firstname =  rs.getString("FIRST_NAME");
				Middlename =  rs.getString("MIDDLE_NAME");
				Lastname =  rs.getString("LAST_NAME");
				FullName =  rs.getString("FULL_NAME");
				BirthDate =  rs.getString("BIRTH_DATE");
				BirthDateTZ =  rs.getString("BIRTH_DATE_TZ");
				BirthDateDTZ =  rs.getString("BIRTH_DATE_DTZ");
				BirthDateLF =  rs.getString("BIRTH_DATE_LF");
				NickName =  rs.getString("NICKNAME");
				Phone =  rs.getString("PHONE");
				HomePhone =  rs.getString("HOME_PHONE");
				WorkPhone =  rs.getString("WORK_PHONE");
				MobilePhone =  rs.getString("MOBILE_PHONE");
				Fax =  rs.getString("FAX");
				Email =  rs.getString("EMAIL");
				Ssn =  rs.getString("SSN");
				WorkAdress1 =  rs.getString("WORK_ADDRESS1");
				WorkAdress2 =  rs.getString("WORK_ADDRESS2");
				WorkCity =  rs.getString("WORK_CITY");
				WorkState =  rs.getString("WORK_STATE");
				WorkCountry =  rs.getString("WORK_COUNTRY");
				WorkZip =  rs.getString("WORK_ZIP");
				WorkFulladress =  rs.getString("WORK_FULL_ADDRESS");
				HomeAdress1 =  rs.getString("HOME_ADDRESS1");
				HomeAdress2 =  rs.getString("HOME_ADDRESS2");
				HomeCity =  rs.getString("HOME_CITY");
				HomeState =  rs.getString("HOME_STATE");
				HomeCountry =  rs.getString("HOME_COUNTRY");
				HomeZip =  rs.getString("HOME_ZIP");
				HomeFulladress =  rs.getString("HOME_FULL_ADDRESS");
				Gender =  rs.getString("GENDER");
				LastName1 =  rs.getString("LAST_NAME1");
				Company =  rs.getString("COMPANY");
				WorkProvince =  rs.getString("WORK_PROVINCE");
				WorkApartmentNumber =  rs.getString("WORK_APARTMENT_NUMBER");
				HomeProvince =  rs.getString("HOME_PROVINCE");
				HomeApartmentNumber =  rs.getString("HOME_APARTMENT_NUMBER");
				WorkAdress2 =  rs.getString("WORK_ADDRESS2");
				WorkCity =  rs.getString("WORK_CITY");
				WorkAdress3 =  rs.getString("WORK_ADDRESS3");
				WorkZip2 =  rs.getString("WORK_ZIP2");
				PrimaryEmail =  rs.getString("PRIMARY_EMAIL");
				SecondaryEmail =  rs.getString("SECONDARY_EMAIL");
				PersonalEmail =  rs.getString("PERSONAL_EMAIL");
				WorkEmail =  rs.getString("WORK_EMAIL");
				OthersEmail =  rs.getString("OTHERS_EMAIL");
				Suffix =  rs.getString("SUFFIX");
				WorkPostBox =  rs.getString("WORK_POST_BOX");
				BirthDateEncrypted =  rs.getString("BIRTH_DATE_ENCRYPTED");
				PiiIsDeleted =  rs.getString("IS_DELETED");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}					
		// Closed after the catch, so it runs whether or not the query threw.
		stmt.close();
		// The checks and their order are the same as in assertPIITable. The two methods share only
		// clearPIIFields, so a change to the expected values must be made in both.
		Assert.assertEquals(Firstname, null);
		System.out.println("PII Firstname is : " + Firstname);
		System.out.println("TestCase Passed for PII Firstname");

		Assert.assertEquals(Middlename, null);
		System.out.println("PII Middlename is : " + Middlename);
		System.out.println("TestCase Passed for PII Middlename");

		Assert.assertEquals(Lastname, null);
		System.out.println("PII Lastname is : " + Lastname);
		System.out.println("TestCase Passed for PII Lastname");

		Assert.assertEquals(FullName, null);
		System.out.println("PII FullName is : " + FullName);
		System.out.println("TestCase Passed for PII FullName");

		Assert.assertEquals(BirthDate, null);
		System.out.println("PII BirthDate is : " + BirthDate);
		System.out.println("TestCase Passed for PII BirthDate");

		Assert.assertEquals(BirthDateTZ, null);
		System.out.println("PII BirthDateTZ is : " + BirthDateTZ);
		System.out.println("TestCase Passed for PII BirthDateTZ");

		Assert.assertEquals(BirthDateDTZ, null);
		System.out.println("PII BirthDateDTZ is : " + BirthDateDTZ);
		System.out.println("TestCase Passed for PII BirthDateDTZ");

		Assert.assertEquals(BirthDateLF, null);
		System.out.println("PII BirthDateLF is : " + BirthDateLF);
		System.out.println("TestCase Passed for PII BirthDateLF");

		Assert.assertEquals(NickName, null);
		System.out.println("PII NickName is : " + NickName);
		System.out.println("TestCase Passed for PII NickName");

		Assert.assertEquals(Phone, null);
		System.out.println("PII Phone is : " + Phone);
		System.out.println("TestCase Passed for PII Phone");

		Assert.assertEquals(HomePhone, null);
		System.out.println("PII HomePhone is : " + HomePhone); 
		System.out.println("TestCase Passed for PII HomePhone");

		Assert.assertEquals(WorkPhone, null);
		System.out.println("PII WorkPhone is : " +WorkPhone ); 
		System.out.println("TestCase Passed for PII WorkPhone");

		Assert.assertEquals(MobilePhone, null);
		System.out.println("PII MobilePhone is : " + MobilePhone);
		System.out.println("TestCase Passed for PII MobilePhone");

		Assert.assertEquals(Fax, null);
		System.out.println("PII Fax is : " + Fax);
		System.out.println("TestCase Passed for PII Fax");

		Assert.assertEquals(Email, null);
		System.out.println("PII Email is : " + Email);
		System.out.println("TestCase Passed for PII Email");

		Assert.assertEquals(Ssn, null);
		System.out.println("PII Ssn is : " + Ssn);
		System.out.println("TestCase Passed for PII Ssn");

		Assert.assertEquals(WorkAdress1, null);
		System.out.println("PII WorkAdress1 is : " + WorkAdress1);
		System.out.println("TestCase Passed for PII WorkAdress1");

		Assert.assertEquals(WorkAdress2, null);
		System.out.println("PII WorkAdress2 is : " + WorkAdress2);
		System.out.println("TestCase Passed for PII WorkAdress2");

		Assert.assertEquals(WorkCity, null);
		System.out.println("PII WorkCity is : " + WorkCity);
		System.out.println("TestCase Passed for PII WorkCity");

		Assert.assertEquals(WorkState, null);
		System.out.println("PII WorkState is : " + WorkState);
		System.out.println("TestCase Passed for PII WorkState");

		Assert.assertEquals(WorkCountry, null);
		System.out.println("PII WorkCountry is : " + WorkCountry);
		System.out.println("TestCase Passed for PII WorkCountry");

		Assert.assertEquals(WorkZip, null);
		System.out.println("PII WorkZip is : " + WorkZip);
		System.out.println("TestCase Passed for PII WorkZip");

		Assert.assertEquals(WorkFulladress, null);
		System.out.println("PII WorkFulladress is : " + WorkFulladress);
		System.out.println("TestCase Passed for PII WorkFulladress");

		Assert.assertEquals(HomeAdress1, null);
		System.out.println("PII HomeAdress1 is : " + HomeAdress1);
		System.out.println("TestCase Passed for PII HomeAdress1");

		Assert.assertEquals(HomeAdress2, null);
		System.out.println("PII HomeAdress2 is : " + HomeAdress2);
		System.out.println("TestCase Passed for PII HomeAdress2");

		Assert.assertEquals(HomeCity, null);
		System.out.println("PII HomeCity is : " + HomeCity);
		System.out.println("TestCase Passed for PII HomeCity");

		Assert.assertEquals(HomeState, null);
		System.out.println("PII HomeState is : " + HomeState);
		System.out.println("TestCase Passed for PII HomeState");

		Assert.assertEquals(HomeCountry, null);
		System.out.println("PII HomeCountry is : " + HomeCountry);
		System.out.println("TestCase Passed for PII HomeCountry");

		Assert.assertEquals(HomeZip, null);
		System.out.println("PII HomeZip is : " + HomeZip);
		System.out.println("TestCase Passed for PII HomeZip");

		Assert.assertEquals(HomeFulladress, null);
		System.out.println("PII HomeFulladress is : " + HomeFulladress);
		System.out.println("TestCase Passed for PII HomeFulladress");

		Assert.assertEquals(Gender, null);
		System.out.println("PII Gender is : " + Gender);
		System.out.println("TestCase Passed for PII Gender");

		Assert.assertEquals(LastName1, null);
		System.out.println("PII LastName1 is : " + LastName1);
		System.out.println("TestCase Passed for PII LastName1");

		Assert.assertEquals(Company, null);
		System.out.println("PII Company is : " + Company);
		System.out.println("TestCase Passed for PII Company");

		Assert.assertEquals(WorkProvince, null);
		System.out.println("PII WorkProvince is : " + WorkProvince);
		System.out.println("TestCase Passed for PII WorkProvince");

		Assert.assertEquals(WorkApartmentNumber, null);
		System.out.println("PII WorkApartmentNumber is : " + WorkApartmentNumber);
		System.out.println("TestCase Passed for PII WorkApartmentNumber");

		Assert.assertEquals(HomeProvince, null);
		System.out.println("PII HomeProvince is : " + HomeProvince);
		System.out.println("TestCase Passed for PII HomeProvince");

		Assert.assertEquals(HomeApartmentNumber, null);
		System.out.println("PII HomeApartmentNumber is : " + HomeApartmentNumber);
		System.out.println("TestCase Passed for PII HomeApartmentNumber");

		Assert.assertEquals(WorkAdress2, null);
		System.out.println("PII WorkAdress2 is : " + WorkAdress2);
		System.out.println("TestCase Passed for PII WorkAdress2");

		Assert.assertEquals(WorkCity, null);
		System.out.println("PII WorkCity is : " + WorkCity);
		System.out.println("TestCase Passed for PII WorkCity");

		Assert.assertEquals(WorkAdress3, null);
		System.out.println("PII WorkAdress3 is : " + WorkAdress3);
		System.out.println("TestCase Passed for PII WorkAdress3");

		Assert.assertEquals(WorkZip2, null);
		System.out.println("PII WorkZip2 is : " + WorkZip2);
		System.out.println("TestCase Passed for PII WorkZip2");

		Assert.assertEquals(PrimaryEmail, null);
		System.out.println("PII PrimaryEmail is : " + PrimaryEmail);
		System.out.println("TestCase Passed for PII PrimaryEmail");

		Assert.assertEquals(SecondaryEmail, null);
		System.out.println("PII SecondaryEmail is : " + SecondaryEmail);
		System.out.println("TestCase Passed for PII SecondaryEmail");

		Assert.assertEquals(PersonalEmail, null);
		System.out.println("PII PersonalEmail is : " + PersonalEmail);
		System.out.println("TestCase Passed for PII PersonalEmail");

		Assert.assertEquals(WorkEmail, null);
		System.out.println("PII WorkEmail is : " + WorkEmail);
		System.out.println("TestCase Passed for PII WorkEmail");

		Assert.assertEquals(OthersEmail, null);
		System.out.println("PII OthersEmail is : " + OthersEmail);
		System.out.println("TestCase Passed for PII OthersEmail");

		Assert.assertEquals(Suffix, null);
		System.out.println("PII Suffix is : " + Suffix);
		System.out.println("TestCase Passed for PII Suffix");

		// Expected to be "0" here as well; a NULL column fails this check.
		Assert.assertEquals(WorkPostBox, "0");
		System.out.println("PII WorkPostBox is : " + WorkPostBox);
		System.out.println("TestCase Passed for PII WorkPostBox");

		Assert.assertEquals(BirthDateEncrypted, null);
		System.out.println("PII PersonalEmail is : " + BirthDateEncrypted);
		System.out.println("TestCase Passed for PII BirthDateEncrypted");

		// Final check; reaching its print means every PII check in this method passed.
		Assert.assertEquals(PiiIsDeleted, "1");
		System.out.println("PII IsDeleted is : " + PiiIsDeleted);
		System.out.println("TestCase Passed for PII PiiIsDeleted");



	}


	/**
	 * Reads the member's bank, card, investment, loan and bill rows, each joined to its
	 * transactions, and checks that the account number, name, holder and full number are a single
	 * space. It also checks that the account's IS_DELETED is "0" and the transaction's IS_DELETED
	 * is "1". All six queries run first, then all the asserts. Because an assert stops the method
	 * at the first mismatch, a failing bank check hides every card, investment, loan and bill
	 * result.
	 */
	public static void assertAccountTable(String memId)throws Exception 
	{
		MEMID=memId;
		// Cleared so that a group whose query returns no rows or fails shows up as null in its
		// asserts, not as a value from an earlier member.
		AcctNum = AcctHolder = deleted = FullAcctNum = AcctName = TransDeleted = null;
		CardAcctNum = CardAcctHolder = Carddeleted = CardFullAcctNum = CardAcctName = CardTransDeleted = null;
		InvAcctNum = InvAcctHolder = Invdeleted = InvFullAcctNum = InvAcctName = InvTransDeleted = null;
		LoanAcctNum = LoanAcctHolder = Loandeleted = LoanFullAcctNum = LoanAcctName = LoanTransDeleted = null;
		BillAcctNum = BillAcctHolder = Billdeleted = BillFullAcctNum = BillAcctName = BillTransDeleted = null;
		con = getConnection();
		// One Statement runs all six queries. Under JDBC, running the next query on a Statement
		// closes the result set of the previous one, so each loop must finish before the next
		// executeQuery.
		Statement stmt = con.createStatement();
		ResultSet rs;
		//BankAcc Table verification
		try {			
			// Account rows are reached through the member's MEM_ITEM cache item ids, not through
			// MEM_SITE_ACC as in the PII queries. The inner join to BANK_TRANSACTION means an
			// account with no transactions gives no row, so its fields stay null and fail the
			// single-space checks.
			String query ="SELECT BA.ACCOUNT_NUMBER,BA.ACCOUNT_NAME,BA.ACCOUNT_HOLDER,BA.IS_DELETED,BA.CUSTOM_NAME,BA.ACCOUNT_NICKNAME_AT_SRC_SITE,BA.NOMINEE_NAME,BA.SECONDARY_ACCOUNT_HOLDER_NAME,BA.FULL_ACCOUNT_NUMBER,BT.IS_DELETED AS TransactionIsDeleted FROM BANK_ACCOUNT BA,BANK_TRANSACTION BT WHERE BT.BANK_ACCOUNT_ID =BA.BANK_ACCOUNT_ID AND BA.CACHE_ITEM_ID IN (SELECT CACHE_ITEM_ID FROM mem_item WHERE MEM_ID IN("+MEMID+"))";
			rs = stmt.executeQuery(query);
			// One row per transaction. An account with four transactions gives four rows with the
			// same account values, each with its own transaction IS_DELETED, and the last row read
			// decides TransDeleted.
			while (rs.next()){
				AcctNum = rs.getString("ACCOUNT_NUMBER");
				System.out.println("AcctNum =====" + AcctNum);
				AcctName = rs.getString("ACCOUNT_NAME");
				System.out.println("AcctName =====" + AcctName);
				AcctHolder = rs.getString("ACCOUNT_HOLDER");
				deleted = rs.getString("IS_DELETED");
				System.out.println("deleted =====" + deleted);
				FullAcctNum = rs.getString("FULL_ACCOUNT_NUMBER");
				TransDeleted = rs.getString("TransactionIsDeleted");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}		
		//Card Acct Table verification	
		try {			
			// This query does not select the card account's own IS_DELETED, so the card group has
			// no account-deleted check below.
			String query1 ="SELECT BA.ACCOUNT_HOLDER,BA.ACCOUNT_NAME,BA.ACCOUNT_NUMBER,BA.CUSTOM_NAME,BA.ACCOUNT_NICKNAME_AT_SRC_SITE,BA.SECONDARY_ACCOUNT_HOLDER_NAME,BA.FULL_ACCOUNT_NUMBER,BT.IS_DELETED AS TRANSACTIONISDELETED FROM CARD_ACCOUNT BA,CARD_TRANSACTION BT " 
					+"WHERE BT.CARD_ACCOUNT_ID =BA.CARD_ACCOUNT_ID AND BA.CACHE_ITEM_ID IN (SELECT CACHE_ITEM_ID FROM MEM_ITEM WHERE MEM_ID IN("+MEMID+"))";
			rs = stmt.executeQuery(query1);
			// Same last-row rule as the bank loop: the card fields hold the values of the final
			// card transaction row returned.
			while (rs.next()){
				CardAcctNum = rs.getString("ACCOUNT_NUMBER");
				CardAcctName = rs.getString("ACCOUNT_NAME");
				CardAcctHolder = rs.getString("ACCOUNT_HOLDER");
				CardFullAcctNum = rs.getString("FULL_ACCOUNT_NUMBER");
				CardTransDeleted = rs.getString("TRANSACTIONISDELETED");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}		
		//Investment Acct Table verification
		try {			
			// Same shape as the bank query, joined to INVESTMENT_TRANSACTION, with the account's
			// IS_DELETED and the transaction's IS_DELETED under its alias.
			String query2 ="SELECT BA.ACCOUNT_NUMBER,BA.ACCOUNT_NAME,BA.ACCOUNT_HOLDER,BA.IS_DELETED,BA.CUSTOM_NAME,BA.ACCOUNT_NICKNAME_AT_SRC_SITE,BA.ACCOUNT_HOLDER_LINE1,BA.ACCOUNT_HOLDER_LINE2,"
					+"BA.ACCOUNT_HOLDER_LINE3,BA.ACCOUNT_HOLDER_LINE4,BA.NOMINEE_NAME,BA.SECONDARY_ACCOUNT_HOLDER_NAME,BA.FULL_ACCOUNT_NUMBER,BT.IS_DELETED " 
					+"AS TRANSACTIONISDELETED FROM INVESTMENT_ACCOUNT BA,INVESTMENT_TRANSACTION BT WHERE BT.INVESTMENT_ACCOUNT_ID =BA.INVESTMENT_ACCOUNT_ID "
					+"AND BA.CACHE_ITEM_ID IN (SELECT CACHE_ITEM_ID FROM MEM_ITEM WHERE MEM_ID IN("+MEMID+"))";
			rs = stmt.executeQuery(query2);
			while (rs.next()){
				InvAcctNum = rs.getString("ACCOUNT_NUMBER");
				InvAcctName = rs.getString("ACCOUNT_NAME");
				InvAcctHolder = rs.getString("ACCOUNT_HOLDER");
				Invdeleted = rs.getString("IS_DELETED");
				InvFullAcctNum = rs.getString("FULL_ACCOUNT_NUMBER");
				InvTransDeleted = rs.getString("TRANSACTIONISDELETED");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}			
		//Loan Account Table verification	
		try {			
			// Of the many columns selected, the loop reads only six by label. The join is on
			// LOAN_ID, and accounts are found through MEM_ITEM as in the other account queries.
			String query3 ="SELECT BA.ACCOUNT_NUMBER,BA.ACCOUNT_NAME,BA.ACCOUNT_HOLDER,BA.IS_DELETED,BA.PROPERTY_ADDRESS1,BA.PROPERTY_ADDRESS2,BA.PROPERTY_CITY,BA.PROPERTY_STATE,"
					+"BA.PROPERTY_COUNTRY,BA.PROPERTY_ZIP,BA.PROPERTY_FULL_ADDRESS,BA.ORIGINAL_SCHOOL,BA.CURRENT_SCHOOL,BA.GURANTOR,BA.PAYMENT_ADDRESS1,BA.PAYMENT_ADDRESS2,"
					+"BA.PAYMENT_CITY,BA.PAYMENT_STATE,BA.PAYMENT_COUNTRY,BA.PAYMENT_ZIP,BA.PAYMENT_FULL_ADDRESS,BA.CUSTOM_NAME,BA.ACCOUNT_NICKNAME_AT_SRC_SITE,BA.SECONDARY_ACCOUNT_HOLDER_NAME,"
					+"BA.FULL_ACCOUNT_NUMBER,BA.PAYMENT_PROVINCE,BA.ORIGINAL_SCHOOL,BA.CURRENT_SCHOOL,BA.GURANTOR,BT.IS_DELETED AS TRANSACTIONISDELETED FROM LOAN BA,"
					+"LOAN_TRANSACTION BT WHERE BT.LOAN_ID=BA.LOAN_ID AND BA.CACHE_ITEM_ID IN (SELECT CACHE_ITEM_ID FROM MEM_ITEM WHERE MEM_ID IN("+MEMID+"))";
			rs = stmt.executeQuery(query3);
			while (rs.next()){
				LoanAcctNum = rs.getString("ACCOUNT_NUMBER");
				LoanAcctName = rs.getString("ACCOUNT_NAME");
				LoanAcctHolder = rs.getString("ACCOUNT_HOLDER");
				Loandeleted = rs.getString("IS_DELETED");
				LoanFullAcctNum = rs.getString("FULL_ACCOUNT_NUMBER");
				LoanTransDeleted = rs.getString("TRANSACTIONISDELETED");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}			
		//Bill account values, read with the same LOAN query
		try {			
			// Because this text is the same as the loan query, the Bill fields end with the same
			// values as the Loan fields unless the rows change between the two runs.
			String query4 ="SELECT BA.ACCOUNT_NUMBER,BA.ACCOUNT_NAME,BA.ACCOUNT_HOLDER,BA.IS_DELETED,BA.PROPERTY_ADDRESS1,BA.PROPERTY_ADDRESS2,BA.PROPERTY_CITY,BA.PROPERTY_STATE,BA.PROPERTY_COUNTRY," 
					+"BA.PROPERTY_ZIP,BA.PROPERTY_FULL_ADDRESS,BA.ORIGINAL_SCHOOL,BA.CURRENT_SCHOOL,BA.GURANTOR,BA.PAYMENT_ADDRESS1,BA.PAYMENT_ADDRESS2,BA.PAYMENT_CITY,BA.PAYMENT_STATE," 
					+"BA.PAYMENT_COUNTRY,BA.PAYMENT_ZIP,BA.PAYMENT_FULL_ADDRESS,BA.CUSTOM_NAME,BA.ACCOUNT_NICKNAME_AT_SRC_SITE,BA.SECONDARY_ACCOUNT_HOLDER_NAME,BA.FULL_ACCOUNT_NUMBER," 
					+"BA.PAYMENT_PROVINCE,BA.ORIGINAL_SCHOOL,BA.CURRENT_SCHOOL,BA.GURANTOR,BT.IS_DELETED AS TRANSACTIONISDELETED FROM LOAN BA,LOAN_TRANSACTION BT WHERE BT.LOAN_ID=BA.LOAN_ID " 
					+  "AND BA.CACHE_ITEM_ID IN (SELECT CACHE_ITEM_ID FROM MEM_ITEM WHERE MEM_ID IN("+MEMID+"))";
			rs = stmt.executeQuery(query4);
			while (rs.next()){
				BillAcctNum = rs.getString("ACCOUNT_NUMBER");
				BillAcctName = rs.getString("ACCOUNT_NAME");
				BillAcctHolder = rs.getString("ACCOUNT_HOLDER");
				Billdeleted = rs.getString("IS_DELETED");
				BillFullAcctNum = rs.getString("FULL_ACCOUNT_NUMBER");
				BillTransDeleted = rs.getString("TRANSACTIONISDELETED");
			}
		} catch (SQLException e) { 
			e.printStackTrace();
		}			
		//PII Table query; the rows are not checked
		try {			
			String query5 ="SELECT FIRST_NAME,MIDDLE_NAME,LAST_NAME,FULL_NAME,BIRTH_DATE,BIRTH_DATE_TZ,BIRTH_DATE_DTZ,BIRTH_DATE_LF,NICKNAME,PHONE,HOME_PHONE,WORK_PHONE,MOBILE_PHONE,FAX,EMAIL,SSN,WORK_ADDRESS1, " 
					+"WORK_ADDRESS2,WORK_CITY,WORK_STATE,WORK_COUNTRY,WORK_ZIP,WORK_FULL_ADDRESS,HOME_ADDRESS1,HOME_ADDRESS2,HOME_CITY,HOME_STATE,HOME_COUNTRY," 
					+"HOME_ZIP,HOME_FULL_ADDRESS,GENDER,LAST_NAME1,  COMPANY,WORK_PROVINCE,WORK_APARTMENT_NUMBER,HOME_PROVINCE,HOME_APARTMENT_NUMBER,WORK_ADDRESS3,WORK_ZIP2,PRIMARY_EMAIL,"
					+"SECONDARY_EMAIL,PERSONAL_EMAIL,WORK_EMAIL,OTHERS_EMAIL,SUFFIX,  WORK_POST_BOX,BIRTH_DATE_ENCRYPTED,IS_DELETED,LAST_UPDATED " 
					+"FROM PERSON_INFORMATION WHERE CACHE_ITEM_ID IN (SELECT CACHE_INFO.CACHE_ITEM_ID FROM CACHE_INFO  "
					+"WHERE MEM_SITE_ACC_ID IN    (SELECT MEM_SITE_ACC_ID FROM MEM_SITE_ACC WHERE MEM_ID IN(" +MEMID+ ")))";
			// The loop only moves the cursor; nothing is stored, so no PII field changes here.
			rs = stmt.executeQuery(query5);
			while (rs.next()) {
			}

		} catch (SQLException e) { 
			e.printStackTrace();
		}	
		// Closed after all six queries. Each query has its own try, so a failure in one was
		// printed and the rest still ran.
		stmt.close();

		//bankAccticAssert
		Assert.assertEquals(AcctNum, " ");
		System.out.println("Bank ACCOUNT_NUMBER is : " +AcctNum);
		System.out.println("TestCase Passed for Bank ACCOUNT_NUMBER");
		Assert.assertEquals(AcctName, " ");
		System.out.println("Bank ACCOUNT_NAME is : " + AcctName);
		System.out.println("TestCase Passed for Bank ACCOUNT_NAME");
		Assert.assertEquals(AcctHolder, " ");
		System.out.println("Bank ACCOUNT_HOLDER is : " + AcctHolder);
		System.out.println("TestCase Passed for Bank ACCOUNT_HOLDER");
		// The account-level IS_DELETED must be "0" while the transaction-level one checked below
		// must be "1".
		Assert.assertEquals(deleted,"0");
		System.out.println("Bank deleted is : " +deleted);
		System.out.println("TestCase Passed for Bank deleted");
		Assert.assertEquals(FullAcctNum, " ");
		System.out.println("Bank FullAcctNum is : " +FullAcctNum);
		System.out.println("TestCase Passed for Bank FullAcctNum");
		Assert.assertEquals(TransDeleted, "1");
		System.out.println("Bank TransDeleted is : " +TransDeleted);
		System.out.println("TestCase Passed for Bank TransDeleted");


		//CardAcctAssert
		Assert.assertEquals(CardAcctNum, " ");
		System.out.println("Card ACCOUNT_NUMBER is : " +CardAcctNum);
		System.out.println("TestCase Passed for card ACCOUNT_NUMBER");
		Assert.assertEquals(CardAcctName, " ");
		System.out.println("card ACCOUNT_NAME is : " + CardAcctName );
		System.out.println("TestCase Passed for card ACCOUNT_NAME");
		Assert.assertEquals(CardAcctHolder, " ");
		System.out.println("card ACCOUNT_HOLDER is : " + CardAcctHolder );
		System.out.println("TestCase Passed for card ACCOUNT_HOLDER");
		Assert.assertEquals(CardFullAcctNum, " ");
		System.out.println("card FullAcctNum is : " + CardFullAcctNum );
		System.out.println("TestCase Passed for card FullAcctNum");
		Assert.assertEquals(CardTransDeleted, "1");
		System.out.println("Card TransDeleted is : " +CardTransDeleted);
		System.out.println("TestCase Passed for card TransDeleted");


		//invtAcctAssert
		Assert.assertEquals(InvAcctNum, " ");
		System.out.println("Inv ACCOUNT_NUMBER is : " +InvAcctNum);
		System.out.println("TestCase Passed for Inv ACCOUNT_NUMBER");
		Assert.assertEquals(InvAcctName, " ");
		System.out.println("Inv ACCOUNT_NAME is : " + InvAcctName);
		System.out.println("TestCase Passed for Inv ACCOUNT_NAME");
		Assert.assertEquals(InvAcctHolder, " ");
		System.out.println("Inv ACCOUNT_HOLDER is : " + InvAcctHolder);
		System.out.println("TestCase Passed for Inv ACCOUNT_HOLDER");
		Assert.assertEquals(Invdeleted,"0");
		System.out.println("In deleted is : " +Invdeleted);
		System.out.println("TestCase Passed for Inv deleted");
		Assert.assertEquals(InvFullAcctNum,  " ");
		System.out.println("Inv FullAcctNum is : " +InvFullAcctNum);
		System.out.println("TestCase Passed for Inv FullAcctNum");
		Assert.assertEquals(InvTransDeleted,"1");
		System.out.println("Inv TransDeleted is : " +InvTransDeleted);
		System.out.println("TestCase Passed for Inv TransDeleted");

		//loanAcctAssert
		Assert.assertEquals(LoanAcctNum, " ");
		System.out.println("Loan ACCOUNT_NUMBER is : " +LoanAcctNum);
		System.out.println("TestCase Passed for Loan ACCOUNT_NUMBER");
		Assert.assertEquals(LoanAcctName, " ");
		System.out.println("Loan ACCOUNT_NAME is : " + LoanAcctName);
		System.out.println("TestCase Passed for Loan ACCOUNT_NAME");	
		Assert.assertEquals(LoanAcctHolder, " ");
		System.out.println("Loan ACCOUNT_HOLDER is : " + LoanAcctHolder);
		System.out.println("TestCase Passed for Loan ACCOUNT_HOLDER");
		Assert.assertEquals(Loandeleted,"0");
		System.out.println("In deleted is : " +Loandeleted);
		System.out.println("TestCase Passed for Loan deleted");
		Assert.assertEquals(LoanFullAcctNum,  " ");
		System.out.println("Loan FullAcctNum is : " +LoanFullAcctNum);
		System.out.println("TestCase Passed for Loan FullAcctNum");
		Assert.assertEquals(LoanTransDeleted,"1");
		System.out.println("Loan TransDeleted is : " +LoanTransDeleted);
		System.out.println("TestCase Passed for Loan TransDeleted");

		//billAcctAssert
		Assert.assertEquals(BillAcctNum, " ");
		System.out.println("Bill ACCOUNT_NUMBER is : " +BillAcctNum);
		System.out.println("TestCase Passed for Bill ACCOUNT_NUMBER");
		Assert.assertEquals(BillAcctName, " ");
		System.out.println("Bill ACCOUNT_NAME is : " + BillAcctName);
		System.out.println("TestCase Passed for Bill ACCOUNT_NAME");	
		Assert.assertEquals(BillAcctHolder, " ");
		System.out.println("Bill ACCOUNT_HOLDER is : " + BillAcctHolder);
		System.out.println("TestCase Passed for Bill ACCOUNT_HOLDER");
		Assert.assertEquals(Billdeleted,"0");
		System.out.println("In deleted is : " +Billdeleted);
		System.out.println("TestCase Passed for Bill deleted");
		Assert.assertEquals(BillFullAcctNum, " ");
		System.out.println("Bill FullAcctNum is : " +BillFullAcctNum);
		System.out.println("TestCase Passed for Bill FullAcctNum");
		// Last check; its prints run only if all five groups passed.
		Assert.assertEquals(BillTransDeleted,"1");
		System.out.println("Bill TransDeleted is : " +BillTransDeleted);
		System.out.println("TestCase Passed for Bill TransDeleted");

	}	



}
