/*
 * Prepares a patch install by matching the patch's version to the installed product, then
 * uninstalling a previously installed fixpack, or reinstalling it on a later run. main first calls
 * collisionDetected, which uses loadPatchProperties to pick the configured product path that
 * exists and derives its version. If that version differs from BASE_VER, resolve rewrites the
 * patch config XML and renames version-named folders to the installed version.
 * uninstall_prev_fixpack then generates a non-interactive wrapper script, runs it, and saves the
 * fixpack directory to a properties file. A later run with the argument "reinstall" reads that
 * file and runs the matching install wrapper.
 */
package atg.road.patchinstall;

import atg.apache.xerces.parsers.DOMParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PatchPreprocessor extends InstallPatch
                        implements PatchConstants, XMLConstants, InstallPatchXMLConstants
{
	public static String CLASS_VERSION = "$Id: //road/Installpatch/version/10.2/Java/atg/road/patchinstall/PatchPreprocessor.java#3 $$Change: 788278 $";

	private static final String PROPERTIES_FILE = "config/InstallPatch.properties";
	/**
	 * Printed just before each System.exit(1), so a caller reading the console can spot the
	 * failure.
	 */
	private static final String INSTALL_FAILED	= "PREPROCESSOR FAILED";
	/**
	 * These three folder paths are relative to the working directory; fixSubfolders renames
	 * version-named directories directly inside each.
	 */
	private static final String COMMON_FOLDER = "files/common/";
	private static final String CLASSES_FOLDER = "files/classes/";
	private static final String MANIFESTS_FOLDER = "files/manifests/";
	private static final String VER_TO_UP1 = "10.1";	// first possible patch version to update to
	private static final String VER_TO_UP2 = "10.1";	// second possible patch version to update to
	private static final String BASE_VER = "10.1.1";  // patch version of this install
	private static final String COMMA_SEPARATOR = ",";
	
	private static final String ATG_LICENSE = "ATG-License";
    private static final String ATG_DELETED = "ATG-Deleted";
    /**
     * Carries the uninstalled fixpack's directory from the uninstall run to a later "reinstall"
     * run.
     */
    private static final String PREPROCESSOR_PROPERTIES = "config/preprocessor.properties";
    private static final String FIXPACK_DIR = "fixpackDir";
	
	/**
	 * Set together with the inherited InstallPatch.mPatchConfigFile in loadPatchProperties; read
	 * and written by resolve.
	 */
	private String mPatchConfigFile;
	
	private String expectedPatch; //the configured patch
	private String actualPatch;	  // current patch to apply
	private String actualPatchVer; // used version of ths currently applied patch
	private String mProductConfigFile;
	
	/**
	 * Returns true only when loadPatchProperties found a product path and the installed version
	 * differs from BASE_VER; may exit the process instead of returning.
	 */
	private boolean collisionDetected()
	{
		if (loadPatchProperties())
		{						
			// load previous patch version from config
			expectedPatch = mProductConfigFile.substring(0, mProductConfigFile.indexOf("/"));
			bugfix_163062();
						
			// BASE_VER is checked last so it wins. For example, an id containing "10.1.1" also
			// contains "10.1", yet ends with actualPatchVer = BASE_VER, so the replacement below
			// leaves it unchanged and no collision is reported.
			if (expectedPatch.contains(VER_TO_UP1))
				actualPatchVer = VER_TO_UP1;
			if (expectedPatch.contains(VER_TO_UP2))
				actualPatchVer =  VER_TO_UP2;
			if (expectedPatch.contains(BASE_VER))
				actualPatchVer = BASE_VER;	
			
			// None of the known versions occur in the id; the target builds are reported before
			// exiting with status 1.
			if (actualPatchVer == null)
			{
				System.out.println("It is not a valid patch version");
				mEnvInfo = new PatchEnvironment();
			    PatchReporter.init(mEnvInfo.getPatchRootDir());
				
			    parseInstallPatchXML();

			    reportTargetBuilds();
				System.out.println(INSTALL_FAILED);
				System.exit(1);			    
			}			
				
			// Example: an id "X10.1" gives actualPatchVer "10.1" and actualPatch "X10.1.1", which
			// differs from the id and signals a collision.
			actualPatch = expectedPatch.replaceAll(actualPatchVer, BASE_VER);				
			
			if (!actualPatch.equals(expectedPatch))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Depends on mPatchConfigFile and actualPatchVer set by collisionDetected. Each "file"
	 * element's first child text and each "jarFile" element's file attribute have their first
	 * BASE_VER replaced with the installed version.
	 */
	private void resolve() throws Exception
	{
				
		Document doc = readInstallPatchXML();
		//filemapping
		NodeList listOfNodes = doc.getElementsByTagName("file");
		for(int i=0; i < listOfNodes.getLength(); i++)
		{
			Node configElement = listOfNodes.item(i);
			// Assumes every "file" element has a text first child.
			String data = configElement.getFirstChild().getNodeValue();
			data = data.replaceFirst(BASE_VER, actualPatchVer);
			configElement.getFirstChild().setNodeValue(data);
		}
		
		//jarfiles
		listOfNodes = doc.getElementsByTagName("jarFile");
		for(int i=0; i < listOfNodes.getLength(); i++)
		{
			Node configElement = listOfNodes.item(i);
			String attribute = ((Element)configElement).getAttribute("file");
			attribute = attribute.replaceFirst(BASE_VER, actualPatchVer);
			((Element)configElement).setAttribute("file", attribute);
		}
		
		// The XML is saved before any folder is renamed, so a rename failure leaves the config
		// already rewritten.
		writeInstallPatchXML(doc);
		
		fixSubfolders(new File(COMMON_FOLDER));
		fixSubfolders(new File(CLASSES_FOLDER));
		fixSubfolders(new File(MANIFESTS_FOLDER));
	}
	
	/**
	 * Read the patch config file
	 * 
	 * @return DOM document
	 */
	private Document readInstallPatchXML() throws Exception
	{
		DOMParser parser = new DOMParser();

		parser.parse(mPatchConfigFile);
		Document doc = parser.getDocument();

		return doc;
	}
	

	/**
	 * Write the patch config file
	 * 
	 * @param pDoc target document
	 */
	private void writeInstallPatchXML(Document pDoc) throws Exception
	{
		XMLFileWriter writer = new XMLFileWriter(pDoc, mPatchConfigFile);

		writer.write();
	}
	
	/**
	 * Returns true only when productConfig lists comma-separated candidates and one exists under
	 * "../../"; a single path returns false, so no collision check happens. Any load error ends
	 * the process with status 1.
	 */
	private boolean loadPatchProperties()
	{
		PatchInstallProperties prop = new PatchInstallProperties();

    	try
    	{	
			prop.load(PROPERTIES_FILE);

			mPatchConfigFile = prop.getProperty("installPatchConfig");
			mProductConfigFile = prop.getProperty("productConfig");
			InstallPatch.mPatchConfigFile = prop.getProperty("installPatchConfig");
			
			if (mProductConfigFile.contains(COMMA_SEPARATOR))
			{
				String[] paths = mProductConfigFile.split(COMMA_SEPARATOR);
				mProductConfigFile = "";
				for (String path : paths)
				{
					// Candidates are tried in listed order and the first existing one becomes
					// mProductConfigFile.
					if (new File("../../" + path).exists())
					{
						mProductConfigFile = path;
						break;
					}
				}
				
				// No candidate exists, so the supported target builds are reported before the
				// process exits.
				if (mProductConfigFile.equals(""))
				{
					System.out.println("Error: no product found, please install the product, according to the following list: " );
					mEnvInfo = new PatchEnvironment();
					PatchReporter.init(mEnvInfo.getPatchRootDir());				
					parseInstallPatchXML();					
					reportTargetBuilds();
					System.out.println(INSTALL_FAILED);
					System.exit(1);	
				}
				return true;
			}
			else return false;
    	}
    	catch (FileNotFoundException fnfe)
    	{
    		System.out.print("Error accessing file: ");
	    	System.out.println(fnfe.getMessage());
			System.out.println(INSTALL_FAILED);
	    	System.exit(1);
    	}
    	catch (IOException ioe)
    	{
    		System.out.print("Error reading file: ");
    		System.out.println(ioe.getMessage());
			System.out.println(INSTALL_FAILED);
	    	System.exit(1);
    	}
    	catch (MissingResourceException mre)
    	{
    		System.out.print("Error: " + PROPERTIES_FILE + " missing property \"");
    		System.out.println(mre.getKey() + "\"");
			System.out.println(INSTALL_FAILED);
	    	System.exit(1);
    	}	    	
		
		return false;
	}
	
	/**
	 * Only direct subdirectories are renamed, not nested ones. For example, "Foo10.1.1" becomes
	 * "Foo10.1" when actualPatchVer is "10.1".
	 */
	private void fixSubfolders(File pFolder) throws Exception
	{
		// Reading directory contents
		File[] fileList = pFolder.listFiles();
		
		for(File temp_file: fileList){
			if (temp_file.isDirectory())
			{
				String folder_name = temp_file.getName();

				if ( folder_name.contains(BASE_VER) )
				{
					String new_folder_name = folder_name.replaceFirst(BASE_VER, actualPatchVer); 
					// A failed rename throws, and main turns that into a preprocessing failure
					// with status 1.
					if (!temp_file.renameTo(new File(pFolder + "/" + new_folder_name)))
						throw new Exception("Could not rename folder " + temp_file + " to " + new_folder_name);
				}				
			}
		}

	}
	
	
	/**
	 * When the id mentions Service9.0 and the installed manifest has an ATG_LICENSE main
	 * attribute, the patch's own manifest is edited so its ATG_DELETED attribute lists
	 * ATG_LICENSE.
	 */
	private void bugfix_163062()
	{
		if(expectedPatch.contains("Service9.0"))
		{
			File wrong_manifest_file = new File("../../Service9.0/Service/common/META-INF/MANIFEST.MF");
			if(wrong_manifest_file.exists())
			{
				boolean modified = false;
				boolean entry_exists = false;
				Manifest wrong_manifest;
				try
				{
					wrong_manifest = new Manifest(new FileInputStream(wrong_manifest_file));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					System.exit(1);
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					System.exit(1);
					return;
				}
				
				Attributes mainAttributes = wrong_manifest.getMainAttributes();
				Iterator it = mainAttributes.keySet().iterator();
				while (it.hasNext())
			    {
			        Object key = it.next();
			        
			        if (key.toString().equals(ATG_LICENSE))
			        {
			        	// seems this is the wrong ATG_License
			        	entry_exists = true;
			        }
			    }
				
				if (entry_exists)
				{
					File patch_manifest_file = new File(MANIFESTS_FOLDER + "Service9.0/Service/common/META-INF/MANIFEST.MF");
					Manifest patch_manifest;
					try
					{
						patch_manifest = new Manifest(new FileInputStream(patch_manifest_file));
					}
					catch (FileNotFoundException e)
					{
						// A missing or unreadable patch manifest is skipped silently, unlike the
						// installed one, which exits.
						return;
					}
					catch (IOException e)
					{
						return;
					}
					
					Attributes mainPatchAttributes = patch_manifest.getMainAttributes();
					Iterator patch_it = mainPatchAttributes.keySet().iterator();
					while (patch_it.hasNext())
				    {
				        Object patch_key = patch_it.next();
				        Object patch_value = mainPatchAttributes.get(patch_key);
				        
				        if (patch_key.toString().equals(ATG_DELETED))
				        {
				        	if (patch_value.toString().contains(ATG_LICENSE))
				        	{
				        		//already in deleted list
				        		return;
				        	}
				        	else
				        	{
				        		// The attribute is a space-separated list. For example, "X "
				        		// becomes "X " + ATG_LICENSE + " ".
				        		patch_value = patch_value.toString() + ATG_LICENSE + " ";
				        		mainPatchAttributes.put(new Attributes.Name(ATG_DELETED), patch_value);
				        		modified = true;
				        		break;
				        	}
				        }
				    }
					
					// No ATG_DELETED attribute was present, so one is created holding only
					// ATG_LICENSE.
					if (!modified)
					{
						mainPatchAttributes.put(new Attributes.Name(ATG_DELETED), ATG_LICENSE + " ");
						modified = true;						
					}
					
					if (modified)
					{
						try
						{
							patch_manifest.write(new FileOutputStream(patch_manifest_file));
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
							System.exit(1);
							return;
						}
						catch (IOException e)
						{
							e.printStackTrace();
							System.exit(1);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Exits with status 0 when mFixpackToUninstall is empty after productIsOK, and with status 1
	 * on any failure. On success it leaves PREPROCESSOR_PROPERTIES holding the fixpack directory.
	 */
	void uninstall_prev_fixpack()
	{
		loadProperties();
        parseXML();
        
        PrintStream console = System.out;
        PrintStream fake = new PrintStream(new BufferedOutputStream(null));     // "/dev/null"
        // Console output is swapped out while productIsOK runs and restored only on the path that
        // continues.
        System.setOut(fake);
        
        PatchReporter.report("\nChecking for previously installed fixpack to uninstall.\n" );
        productIsOK();
		
		if(mFixpackToUninstall.equals(""))
		{
			PatchReporter.report("\nNo fixpack found to uninstall.\n" );
			System.exit(0);
		}
		
		System.setOut(console);
        PatchReporter.report("\nWARNING: Previously installed fixpack " + mFixpackToUninstall + " will be uninstalled.\n" );
        
        // Example: product name "Prod" and fixpack "1.2p3" split at the last 'p' give
        // "../Prod1.2_p3/bin/".
        String fixpackDir = "../" + mInfo.mProductName + mFixpackToUninstall.substring(0, mFixpackToUninstall.lastIndexOf('p')) + "_" +
        		mFixpackToUninstall.substring(mFixpackToUninstall.lastIndexOf('p')) + "/" + "bin" + "/";
        
        fixpackDir = fixpackDir.replace("Search", "SearchAdmin");
        
        // The path is made canonical only when it exists; otherwise the relative form is used for
        // the script and saved.
        if (new File(fixpackDir).exists())
        {
        	try
			{
	            fixpackDir = new File(fixpackDir).getCanonicalPath();
			}
	        catch (IOException e)
			{
				e.printStackTrace();
				System.exit(1);
			} 
        }
        
        prepare_autoscript(fixpackDir, "uninstall");
		
		try
        {
        	run_uninstaller(fixpackDir);				
        }
        catch (Exception e)
		{
			e.printStackTrace();
	    	System.exit(1);
		}    
		
		// save fixpack dir to properties
		File props_file = new File(PREPROCESSOR_PROPERTIES);
		// Any earlier file is removed so the saved directory reflects only this uninstall.
		if (props_file.exists())
		{
			props_file.delete();
		}
		
		Properties props = new Properties();
		props.setProperty(FIXPACK_DIR, fixpackDir);
		
		try
		{
			props_file.createNewFile();
			FileOutputStream outstream = new FileOutputStream(props_file);        
			props.store(outstream, null);			
			outstream.close();	
		}
		catch (FileNotFoundException e)
		{
	    	e.printStackTrace();
	    	System.exit(1);
		}
		catch (IOException e)
		{
    		e.printStackTrace();
	    	System.exit(1);
		}

	}
	
	/**
	 * Writes "auto" + script_name into fixpackDir. On Windows it copies the .bat with three line
	 * rewrites; elsewhere it writes a small sh wrapper and marks it executable.
	 */
	private void prepare_autoscript(String fixpackDir, String script_name)
	{
		if (System.getProperty("os.name").toLowerCase().contains("win"))
		{	
			File script_bat = new File(fixpackDir + "/" + script_name + ".bat");
			File autoscript_bat = new File(fixpackDir + "/" + "auto" + script_name + ".bat");
			
			try
			{
				if(autoscript_bat.exists())
				{
					autoscript_bat.delete();
				}
				autoscript_bat.createNewFile();
				
				String line;	
				BufferedReader in = new BufferedReader(new FileReader(script_bat));
			    BufferedWriter out = new BufferedWriter(new FileWriter(autoscript_bat));
				
			    while (true)
				{
					line = in.readLine();
					if (line == null) break;
					
					// Redirects the script to its invoke label instead of the prompt label.
					if (line.equals("goto :prompt"))
					{
						line = "goto :invoke"; 
					}
					
					// Lines mentioning reinstall are blanked; the appended "\n" makes them two
					// empty lines.
					if (line.contains("reinstall"))
					{
						line = "\n"; 
					}
					
					// Drops "/B" so the script's exit code ends the cmd process that
					// ProcessBuilder started.
					if (line.contains("exit /B %ERRORLEVEL%"))
					{
						line = "exit %ERRORLEVEL%"; 
					}
					
					out.write(line + "\n");
				}
				
				in.close();
				out.close();
			}
			
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			    System.exit(1);
			}
			catch (IOException e)
			{
	    		e.printStackTrace();
			    System.exit(1);
			}
		}
		else // unix - sh
		{
			File autoscript_sh = new File(fixpackDir + "/" + "auto" + script_name + ".sh");
			
			try
			{
				if(autoscript_sh.exists())
				{
					autoscript_sh.delete();
				}
				autoscript_sh.createNewFile();
				
			    BufferedWriter out = new BufferedWriter(new FileWriter(autoscript_sh));
				
				out.write("#!/bin/sh\n");
				// Exports NO_FIXPACK_REINSTALL=1 and pipes "y" into the real script, then exits
				// with its status. The wrapper calls "./", so it must run from fixpackDir, which
				// run_uninstaller and run_reinstall set.
				out.write("NO_FIXPACK_REINSTALL=1\n");
				out.write("export NO_FIXPACK_REINSTALL\n");
				out.write("echo y | ./" + script_name + ".sh" + "\n");
				out.write("status=$?\n");
				out.write("exit $status\n");
				
				out.close();

				Runtime.getRuntime().exec(new String[] {"chmod", "+x", autoscript_sh.getCanonicalPath()});
				
			}
			catch (IOException e)
			{
	    		e.printStackTrace();
			    System.exit(1);
			}
		}

	}
	
	/**
	 * Runs the autouninstall wrapper from fixpackDir, echoing its standard output line by line. IO
	 * errors, interruption and rejected exit codes are all rethrown as a plain Exception naming
	 * the command.
	 */
	private void run_uninstaller(String fixpackDir) throws Exception
	{
		try
		{			
			System.out.println("Running command: " + String.join(" ", getCommand( fixpackDir, "autouninstall")));
			Process uninstaller = new ProcessBuilder(getCommand(fixpackDir, "autouninstall")).directory(new File(fixpackDir))
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			
			BufferedReader out = new BufferedReader(new InputStreamReader(uninstaller.getInputStream()));
			
			String outline;
			while ((outline = out.readLine()) != null) {
				System.out.println(outline);
			}

			// The script's error stream goes straight to this process's own, so reading the output to
			// its end cannot block the script.
			int exitValue = uninstaller.waitFor();
			
			// exit codes 255 and -1 are accepted as success too
			if (exitValue != 0
					&& exitValue != 255
					&& exitValue != -1)
			{
				throw new Exception("Uninstall command '" + String.join(" ", getCommand( fixpackDir, "autouninstall"))
						+ "' failed with code " + exitValue);
			}
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw new Exception("Uninstall command '" + String.join(" ", getCommand( fixpackDir, "autouninstall"))
					+ "' had process IO error. " + ioe);
		}
		catch(InterruptedException ie)
		{
			ie.printStackTrace();
			throw new Exception("Uninstall command '" + String.join(" ", getCommand( fixpackDir, "autouninstall"))
					+ "' had process interrupted");
		}		
	}
	
	// Get uninstall/install command, as its argument list
	private List<String> getCommand( String fixpackDir, String script_name)
	{
		List<String> command = new ArrayList<String>();
		String suffix = "";
		
		// Set command based on current OS
		if(System.getProperty("os.name").toLowerCase().contains("win"))
		{
			suffix = "bat";
			// On Windows the .bat is launched directly, as [dir/autouninstall.bat]; elsewhere the
			// list is ["/bin/sh", dir/autouninstall.sh].
			command.add(fixpackDir + "/" + script_name + "." + suffix); 
		}
		else // unix - sh
		{
			suffix = "sh";			
			command.add("/bin/sh");
			command.add(fixpackDir + "/" + script_name + "." + suffix);
		}

		return command;
	}

	public static void main(String[] argv)
	{
	    PatchPreprocessor preprocessor = new PatchPreprocessor();
	    // "reinstall" runs a separate mode that ends the process without the collision check or
	    // uninstall.
	    if ( argv.length != 0 && argv[0].equals("reinstall"))
        {
	    	preprocessor.reinstall_prev_fixpack();
	    	System.exit(0);
        }
	    
	    // A collision is resolved before uninstalling; failure exits with status 1. The uninstall
	    // step below runs whether or not a collision was found.
	    if(preprocessor.collisionDetected())
	    {
	    	try
			{
				preprocessor.resolve();
			}
			catch (Exception e)
			{
				System.out.println(" Preprocessing failed. \n PATCH PREPROCESSOR ERROR: " + e );
				System.exit(1);
			}
	    }
	    
	    preprocessor.uninstall_prev_fixpack();
	}
	
	/**
	 * Does nothing when the properties file is missing or has no fixpackDir. The file is deleted
	 * only after a successful reinstall, so a failed run can be retried.
	 */
	private void reinstall_prev_fixpack()
	{
		loadProperties();
        parseXML();
		
		File prop_file = new File(PREPROCESSOR_PROPERTIES);
		Properties props = new Properties();
		
		if (prop_file.exists())
		{
	        FileInputStream fileReader;
	        
			try
			{
				fileReader = new FileInputStream(prop_file);
				props.load(fileReader);
				fileReader.close();
			}
			catch (FileNotFoundException e)
			{
	    		e.printStackTrace();
		    	System.exit(1);
			}
			catch (IOException e)
			{
	    		e.printStackTrace();
		    	System.exit(1);
			}			
		}
		
		String fixpackDir = props.getProperty(FIXPACK_DIR);
		
		if(fixpackDir != null)
		{
			try
			{
				PatchReporter.report("\n WARNING: previously autouninstlled fixpack will be reinstalled.\n" );
				prepare_autoscript(fixpackDir, "install");
				run_reinstall(fixpackDir);
				prop_file.delete();
			}
			catch (Exception e)
			{
				e.printStackTrace();
		    	System.exit(1);
			}
		}
	}
	
	/**
	 * Same flow as run_uninstaller but with the autoinstall wrapper; 0, 255 and -1 all count as
	 * success.
	 */
	private void run_reinstall(String fixpackDir) throws Exception
	{
		try
		{			
			System.out.println("Running command: " + String.join(" ", getCommand( fixpackDir, "autoinstall")));
			Process installer = new ProcessBuilder(getCommand(fixpackDir, "autoinstall")).directory(new File(fixpackDir))
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			
			BufferedReader out = new BufferedReader(new InputStreamReader(installer.getInputStream()));
			
			String outline;
			while ((outline = out.readLine()) != null) {
				System.out.println(outline);
			}

			int exitValue = installer.waitFor();
			
			if (exitValue != 0 && exitValue != 255 && exitValue != -1)
			{
				throw new Exception("Install command '" + String.join(" ", getCommand( fixpackDir, "autoinstall")) + "' failed with code " + exitValue);
			}
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw new Exception("Install command '" + String.join(" ", getCommand( fixpackDir, "autoinstall")) + "' had process IO error. " + ioe);
		}
		catch(InterruptedException ie)
		{
			ie.printStackTrace();
			throw new Exception("Install command '" + String.join(" ", getCommand( fixpackDir, "autoinstall")) + "' had process interrupted");
		}		
	}
}
