package alrifen.utils;

import alrifen.utils.config.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

public class DBHelper {
    protected Connection	conn 			= null;			// connection to database
    /**
     * Each instance keeps its own database name, which a later reconnect uses.
     */
    public String			dbName			= null;			// database name
    protected String		tableName		= null;			// table name
    protected String		constraint		= "";			// condition to query
    protected Hashtable<String, ArrayList<String>> colValues;								// values in the columns
    protected String[]		colNames;						// columns names to query
    private String			SQL_SELECT		= "select %s from %s %s;";	// sql for query
    
    String URL_DATABASE_SERVER = Configuration.defaultConfig.loadProperty("dbHelperServer", "db.example:5123");
    String URL_DATABASE_USER = "dbuser";
    String URL_DATABASE_PASSWORD = "YOUR_DB_PASSWORD";

    /**
     * Initialize a DBHelper
     * @param dbName    database to connect
     */
    @Deprecated
    public DBHelper(String dbName)
    {
        this.dbName = dbName;
		conn	= null;
        connect2DB();
    }
    
    /**
     * Initialize a DBHelper
     * @param dbName    database to connect
     * @param tableName table to query
     */
    
    @Deprecated
    public DBHelper(String dbName, String tableName)
    {
        this.dbName = dbName;
		conn	= null;
		
		// initialize table name
		if ( tableName != null )
			this.tableName = tableName;
        connect2DB();
    }
        
    /**
     * A null server, user or password keeps the field's initial value.
     */
    public DBHelper(String dbName, String tableName, String server, String userName, String password)
    {
    	if ( server != null )
    		this.URL_DATABASE_SERVER = server;
    	if ( userName != null )
        	this.URL_DATABASE_USER = userName;
    	if ( password != null )
        	this.URL_DATABASE_PASSWORD = password;
		
		// initialize table name
		if ( tableName != null )
			this.tableName = tableName;
        this.dbName = dbName;
		conn	= null;
        connect2DB();
    }
    /**
     * Make connection to the database, 
     * @return
     */
    public boolean connect2DB()
    {
        // User and password travel as URL parameters, and autoReconnect lets the driver reopen a
        // dropped connection. On failure conn is left unchanged and false is returned.
        try
        {
		    Class.forName("org.gjt.mm.mysql.Driver");
		    conn = DriverManager.getConnection("jdbc:mysql://" + URL_DATABASE_SERVER + "/" + dbName+ "?"
	                + "user=" + URL_DATABASE_USER + "&password=" + URL_DATABASE_PASSWORD
	                + "&autoReconnect=true");
		    System.out.println("Connected to the database: " + dbName);
		    return true;
        }
        catch (SQLException ex)
        {
            // handle the error
        	System.out.println("Unable to connect to the database...");
            ex.printStackTrace();
            return false;
        }
        catch (ClassNotFoundException ex)
        {
	    	System.out.println("Error loading JDBC MySQL driver...");
	    	ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * Execute a SQL query
     * @param sqlQuery
     * @return
     * @throws SQLException 
     */
    public ResultSet fetch(String sqlQuery) throws SQLException {
    	// conn is used here without getConn, as in startUpdate, startInsert and execute, so a
    	// connection must already exist. The Statement stays open with the returned ResultSet.
    	Statement st = conn.createStatement();
    	return st.executeQuery(sqlQuery);
    }
    
    /**
     * Close the connection
     */
    public boolean closeConnection()
    {
		// Nothing to close after a failed connect or an earlier close.
		if ( conn == null )
			return true;
		try
		{
		    conn.close();
		    conn = null;
		    return true;
		}
		catch (SQLException ex)
		{
		    // handle any errors
		    System.out.println("Error closing DB connection...");
		    ex.printStackTrace();
		    return false;
		}
    }

    /**
     * Get the table names that have the corresponding columns
     * @param columns
     * @return
     */
    private Object[] getTablesNameFromColumns(String[] columns) {
		return null;
	}

    /**
     * Retrieve values from columns and return a hash table that <colname, <row1Value, row2Value, ...>>
     * @param tableName
     * @param constraint
     * @param colNames
     * @return
     */
	public Hashtable<String, ArrayList<String>> startQuery(String tableName, String constraint, String ... colNames) 
	{
		// The arguments are kept so the no-argument startQuery can repeat this query.
		this.tableName = tableName;
		this.constraint = constraint;
		this.colNames = colNames;
		if ( tableName == null ) 
			tableName = StringHelper.join(getTablesNameFromColumns(colNames), ",");
		
		// constraint is appended verbatim after the table name, e.g. "limit 0,10" or a full "where
		// ..." clause; "" adds nothing.
		String sqlCommand = String.format(SQL_SELECT, StringHelper.join(colNames, ","), tableName, constraint);
		Hashtable<String, ArrayList<String>> colValues = new Hashtable<String, ArrayList<String>>();
		
		Connection connection = getConn();
		try (Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery(sqlCommand)) {
			
			// Each column list gets one entry per row, so index i across lists is the same row.
			// With no rows the table stays empty.
			while ( result.next() ) {
				for ( String label : colNames ) {
					// get existed list
					ArrayList<String> values = colValues.get(label);
					if ( values == null )
						values = new ArrayList<String>();
					values.add(result.getString(label));
					colValues.put(label, values);
				}
			}
		} catch (SQLException sqle) {
			// On an SQL error the rows collected so far are returned.
			System.err.println("Error in querying table " + tableName + " with SQL query " + sqlCommand);
			sqle.printStackTrace();
		}
		
		this.colValues = colValues;
		return colValues;
	}
	
	/**
	 * Update table with values
	 * @param tableName
	 * @param constraint
	 * @param updateStr
	 * @return
	 */
	public int startUpdate(String tableName, String constraint, String updateStr) {
		String sqlCmd = null;
		try (Statement statement = conn.createStatement()) {
			// updateStr must carry the SET clause and constraint the WHERE clause, e.g. "SET a=1"
			// and "WHERE id=2".
			sqlCmd = "UPDATE " + tableName + " " + updateStr + " " + constraint;
			// Returns the affected row count. 0 means either an error or no matching rows.
			return statement.executeUpdate(sqlCmd);
		} catch (SQLException sqle) {
			System.err.println("Error in updating " + tableName + " with SQL query " + sqlCmd);
			sqle.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Insert a line into database
	 * @param insertStr
	 * @return
	 */
	public int startInsert(String insertStr) {
		String sqlCmd = null;
		try (Statement statement = conn.createStatement()) {
			sqlCmd = insertStr;
			// insertStr is run as a complete statement.
			return statement.executeUpdate(sqlCmd);
		} catch (SQLException sqle) {
			System.err.println("Error in updating " + tableName + " with SQL query " + sqlCmd);
			sqle.printStackTrace();
		}
		return 0;
	}

	/** Getter and Setter
	 * 
	 */
	
	public Connection getConn() {
		// Connects lazily, so after closeConnection the next getConn reconnects.
		if ( conn == null ) {
			connect2DB();
		}
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public ArrayList<String> getColValues(String colName) {
		// Null for a column that was not queried or returned no rows.
		return colValues.get(colName);
	}

	public void startQuery() {
		colValues = startQuery(tableName, constraint, colNames);
	}
	
	public static String filter(String query) {    	

		// "O'Brien & Co" becomes "O''Brien + Co"; neither replacement affects the other.
		query = query.replaceAll("&", "+");
		
		//If variable contains any statements that would end the mySQL insert statement, then escape them
		query = query.replaceAll("'", "''");

		return query;
	}
	
	public static void main(String[] args) {
		DBHelper dbHelper = new DBHelper("GO2GO");
		dbHelper.startQuery("GeneOntology_GO2GO", "limit 0,10", "parent", "child", "distance");
		ArrayList<String> parents 		= dbHelper.getColValues("parent");
		ArrayList<String> childs 		= dbHelper.getColValues("child");
		ArrayList<String> distances 	= dbHelper.getColValues("distance");
		// Assumes the query returned at least 10 rows.
		for ( int i = 0; i < 10; i ++ ) {
			System.out.println(String.format("%s %s %s", parents.get(i), childs.get(i), distances.get(i)));
		}
	}

	public String getConstraint() {
		return constraint;
	}

	public void setConstraint(String constraint) {
		this.constraint = constraint;
	}

	public String[] getColNames() {
		return colNames;
	}

	public void setColNames(String ... colNames) {
		this.colNames = colNames;
	}

	public Hashtable<String, ArrayList<String>> getColValues() {
		return colValues;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// closeConnection also sets conn to null.
		closeConnection();
	}

	public boolean execute(String sqlQuery) {
		try (Statement st = conn.createStatement()) {
			// True only when the statement yields a ResultSet; false for update counts and on
			// error.
			return st.execute(sqlQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
