package atg.road.patchinstall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is used to log events to the installpatch_log.txt file.
 *
 */
public class PatchReporter
{
	public static String CLASS_VERSION =
		"$Id: //road/Installpatch/version/10.2/Java/atg/road/patchinstall/PatchReporter.java#1 $$Change: 735822 $" ;

	public static final String INSTALL_LOG_FILE = "installpatch_log.txt";

	/**
	 * Static, so it holds the path from the latest init, or null before any init.
	 */
	private static String mLogFile;

	private FileOutputStream mLogStream;
	private boolean mIsUninstall = false;

	private static PatchReporter sInstance;

	/**
	 * initializes the reporter class
	 * @param pLogfileDir
	 */
	public static synchronized void init(String pLogfileDir)
	{	
		sInstance = new PatchReporter(pLogfileDir);
	}

	/**
	 * adds a message to the log
	 * 
	 * @param pEvent message string
	 */
	public static void report(String pEvent)
	{
		instance().reportImpl(pEvent);
	}

	/**
	 * adds a message to the log containing the 
	 * stack trace of the exception
	 * 
	 * @param pException
	 */
	public static void report(Exception pException)
	{
		// A null message is written as "null". Each stack frame then goes on its own line.
		instance().reportImpl(pException.getLocalizedMessage());
		StackTraceElement[] stackTrace = pException.getStackTrace();

		for(int i=0; i< stackTrace.length; i++)
			instance().reportImpl(stackTrace[i].toString());
	}

	
	/**
	 * Prints a status message to the console.  Does not update log file.
	 * 
	 * @param pEvent
	 */
	public static void statusReport(String pEvent)
	{
		instance().statusReportImpl(pEvent);
	}
	
	private static PatchReporter instance()
	{
		if (sInstance == null)
			throw new RuntimeException("PatchReporter must be initialized before use");

		return sInstance;
	}

	public static String getLogFileName()
	{
		return mLogFile;
	}

	/**
	 * constructor
	 * @param pLogFilePath
	 */
	private PatchReporter(String pLogFilePath)
	{
		File file = new File (pLogFilePath);
		
		// A directory gets installpatch_log.txt appended; any other path is used as the log file
		// itself.
		if (file.isDirectory())
		    mLogFile = pLogFilePath + File.separator + INSTALL_LOG_FILE; 
		else
		    mLogFile = pLogFilePath;
        
	}

	/**
	 * Writes message to the log
	 * @param pEvent
	 */
	private void reportImpl(String pEvent)
	{
		// Always echoes to System.out, even when writing the log file fails.
		System.out.println(pEvent);
		
		File theFile = new File(mLogFile);

		try
		{
			// A writable existing file is appended to. Otherwise a new file is created, or the
			// open fails and the error is printed. The stream is opened and closed for each
			// message.
			if (theFile.canWrite())
				mLogStream = new FileOutputStream (mLogFile, true);
			else		
				mLogStream = new FileOutputStream(theFile);

			String line = pEvent + "\n" ;
			try
			{
				mLogStream.write(line.getBytes());
			}
			catch (IOException e)
			{
				System.out.println("\nCould not update patch log file: " + mLogFile + "\n");
				System.out.println(e.toString());
				mLogStream.close();
				return;
			}
			catch (Exception e)
			{
				System.out.println("\nError: Could not update patch log file: " + mLogFile + "\n");
				System.out.println(e.toString());
				mLogStream.close();
				return;
			}

			try
			{
				mLogStream.close();
			}
			catch (IOException e)
			{
				System.out.println(e.toString());
			}
			catch (Exception e)
			{
				System.out.println(e.toString());
			}
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}
	
	private void statusReportImpl(String pEvent)
	{
		System.out.println("Status: " + pEvent);
	}
} // PatchReporter
