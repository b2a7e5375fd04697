/*
 * Opens database connections from the shared Configuration and runs queries and updates against
 * site account tables. connectToDatabase is the entry point: getResultSet and getTransactionId
 * take a connection from the caller, while updateEpochTimeDB opens, ends and closes its own. The
 * epoch update runs five statements in order on one connection with autocommit off, and commits
 * only if every step touched at least one row.
 */
package com.syvitra.syvitraApi.database;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import service.DBUtility;

public class DBHelper {

	/**
	 * Returns null rather than throwing when the connection cannot be made, because any exception
	 * is printed and swallowed, so callers must check for null before use.
	 */
	public Connection connectToDatabase() 	{
		Configuration configurationObj = Configuration.getInstance();
		Connection conn = null;
		try {
			// The port is kept as a string in the JDBC details and parsed here; a non-numeric
			// value throws NumberFormatException, which the catch below turns into a null return.
			conn = DBUtility.getDBConnection(configurationObj.getJdbcDetails().getJdbcServer(), Integer.parseInt(configurationObj.getJdbcDetails().getJdbcPort()), configurationObj.getJdbcDetails().getJdbcId(),
					configurationObj.getJdbcDetails().getJdbcType(),configurationObj.getJdbcDetails().getEnv());
			if (conn!=null){
			System.out.println("******************************************");
			System.out.println("CONNECTION TO DATABASE SUCCESSFULL...");
			System.out.println("******************************************");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return conn;
	}

	/**
	 * Runs the query text as given, with no parameter binding; the caller owns the returned
	 * ResultSet and the Statement behind it.
	 */
	public ResultSet getResultSet(Connection conn, String query) throws SQLException {
		ResultSet rs = null;
		Statement st = conn.createStatement();
		rs = st.executeQuery(query);
		return rs;
	}

	/**
	 * Get Transaction ID from database
	 *
	 * @param con         Connection Object
	 * @param memSiteAccId Site Account Id
	 * @return transaction Id
	 */
	public String getTransactionId(Connection con, String memSiteAccId) {
		// Returns null both when no row matches and when any error occurs, so a null result does
		// not tell the two apart.
		try {
			String query = "select * from mem_site_acc where mem_site_acc_id = ?";
			PreparedStatement stmt = con.prepareStatement(query);
			// closing the result set closes the statement too
			stmt.closeOnCompletion();
			stmt.setString(1, memSiteAccId);
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					// Only the first row is read, even if the query returns more.
					return rs.getString("TRANSACTION_ID");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Sets every refresh timestamp of one site account to updateEpochTime and rewrites each
	 * lastSuccessfulRefreshTime in the datasets JSON of each of its cache items, in one
	 * transaction. providerAccountId is bound as mem_site_acc_id. A failure rolls all of it back and is
	 * thrown.
	 */
	public void updateEpochTimeDB(long updateEpochTime, long providerAccountId) {

		// If connectToDatabase returns null, setAutoCommit below throws NullPointerException,
		// which the catch does not handle, so it propagates unwrapped.
		Connection conn = connectToDatabase();
		CommonUtils commonUtils = new CommonUtils();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String finalString = "";
		String updateStringInDB = "";
		
		// These are row counts for each step; the commit check below needs count1, count2, count3
		// and count5 all above zero.
		int count1 = 0;
		int count2 = 0;
		int count3 = 0;
		int count5 = 0;
		
		try {

			// With autocommit off, the five statements form one transaction, which ends in the
			// commit or rollback below.
			conn.setAutoCommit(false);
			
			// Sets all three timestamps on every cache_info row that belongs to the account.
			String query1 = "update cache_info set last_updated= ?,last_update_attempt=?,last_successful_refresh_time=? where \r\n"
					+ "cache_item_id in (select cache_item_id from cache_info where mem_site_acc_id = ? )";

			String query2 = "update mem_site_acc set last_refresh_complete_time=?, last_update_attempt_time=? where mem_site_acc_id =?";

			// Updates the mem_item rows of the member who owns the account, found through
			// mem_site_acc.
			String query3 = "update mem_item set last_updated=? where mem_id = (select mem_id from mem_site_acc where mem_site_acc_id = ?)";
			
			// Reads each cache item's datasets JSON so it can be rewritten in Java and written
			// back by query5.
			String query4 = "select cache_item_id, datasets_detail from item_action_info where  cache_item_id \r\n"
							+ "in(select cache_item_id from cache_info where mem_site_acc_id=?)";			
			
			String query5 = "update item_action_info set datasets_detail=? where  cache_item_id=?";

			
			System.out.println("Query 1 =  " + query1);
			
			stmt = conn.prepareStatement(query1);

			stmt.setLong(1, updateEpochTime);
			stmt.setLong(2, updateEpochTime);
			stmt.setLong(3, updateEpochTime);
			stmt.setLong(4, providerAccountId);


			count1 = stmt.executeUpdate();

			System.out.println("Number of rows updated by executing query1 =  " + count1);
			

			System.out.println("Query 2 =  " + query2);

			stmt = conn.prepareStatement(query2);


			stmt.setLong(1, updateEpochTime);
			stmt.setLong(2, updateEpochTime);
			stmt.setLong(3, providerAccountId);

			count2 = stmt.executeUpdate();

			System.out.println("Number of rows updated by executing query2 =  " + count2);
			
			
			 

			System.out.println("Query 3 =  " + query3);

			stmt = conn.prepareStatement(query3);


			stmt.setLong(1, updateEpochTime);
			stmt.setLong(2, providerAccountId);

			count3 = stmt.executeUpdate();

			System.out.println("Number of rows updated by executing query3 =  " + count3);
			
			
			
			System.out.println("Query 4 =  " + query4);
			
			stmt = conn.prepareStatement(query4);
			
			stmt.setLong(1, providerAccountId);

		 	rs= stmt.executeQuery();
			
			System.out.println("Number of rows selected by executing query4 =  " + rs);
				
				String strJson ="";
				if(rs!=null){
					
					// One prepared update is reused for every row, and both of its parameters are
					// rebound on each pass.
					PreparedStatement updateStmt = conn.prepareStatement(query5);
					while(rs.next()){
						
						// finalString is reset for each row, so one item's rewritten pieces do not
						// carry over into the next.
						finalString = "";
						strJson	= commonUtils.clobStringConversion(rs.getClob("datasets_detail"));
						
						// Splitting on the key gives the text before the first occurrence plus one
						// piece for each occurrence; for
						// {"a":1,"lastSuccessfulRefreshTime":100,"b":2} the pieces are {"a":1, and
						// 100,"b":2}.
						String[] strArray = strJson.split("\"lastSuccessfulRefreshTime\":");
						
						for(int i=0;i<strArray.length;i++){
							if(i>0){
								String nextElementOfArray=strArray[i];
								// The old value runs up to the next comma or closing brace, or to the end.
								String replaceString= nextElementOfArray.split("[,}]")[0]; // this will be epoch number that is to be replaced
								
								System.out.println("Valued to be replaced is::" +replaceString);
								
								// replaceFirst treats the old value as a regular expression and
								// replaces its first match in the piece, then the key is put back
								// in front; with old value 100 and updateEpochTime 200, the piece
								// 100,"b":2} becomes 200,"b":2}.
								finalString = finalString+"\"lastSuccessfulRefreshTime\":"+nextElementOfArray.replaceFirst(replaceString, String.valueOf(updateEpochTime));
								
								System.out.println("After Replacing=="+finalString);
							}
						}
						
						// Prepend the part before the first match, which is kept unchanged
						updateStringInDB=strArray[0]+finalString;
						
						System.out.println("Final String as JSON to be updated in DB is::" +updateStringInDB);
						
						// Query5 writes each cache item's own JSON back to its row. Without a
						// datasets row count5 stays 0 and everything is rolled back.
						if(updateStringInDB!=null && !updateStringInDB.isEmpty()){
							
							updateStmt.setString(1, updateStringInDB);	
							updateStmt.setLong(2, rs.getLong("cache_item_id"));
							
							count5 += updateStmt.executeUpdate();

							System.out.println("Number of rows updated by executing query5 =  " + count5);
							
						}
					}
					updateStmt.close();
				}

				// If any step matched no row, the earlier updates are rolled back without an
				// exception, so the caller cannot tell this outcome from success.
				if (count1 > 0 && count2 > 0  && count3 > 0 && count5 > 0)
					conn.commit();
				else
					conn.rollback();
			


		} catch (SQLException | IOException ex) {
			ex.printStackTrace();
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Wraps the failure in an unchecked exception, so callers need not declare
			// SQLException or IOException.
			throw new RuntimeException("The refresh times of site account " + providerAccountId + " were not updated", ex);
		} finally {
			// Closes the result set, the statement held at that point, and the connection; a
			// failure while closing is printed, not thrown.
			if (conn != null) {
				try {
					if (rs != null) {
						rs.close();
					}
					if (stmt != null) {
						stmt.close();
					}
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	// This line is reached after either commit or rollback, so the message does not mean that any
	// rows changed.
	System.out.println("updateEpochTimeDB method is completed");
	}
}
