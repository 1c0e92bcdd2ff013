/*
 * Holds a DOM document and a target path, and on write() serializes the whole tree to that path
 * through a default JAXP identity transformer; nothing reaches the file until write() is called.
 */
package atg.road.patchinstall;

import java.io.File;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document back to its file.
 */
public class XMLFileWriter
{
	private Document mDocument;
	private String mFile;

	public XMLFileWriter(Document pDocument, String pFile)
	{
		mDocument = pDocument;
		mFile = pFile;
	}

	public void write() throws TransformerException
	{
		TransformerFactory.newInstance().newTransformer()
			.transform(new DOMSource(mDocument), new StreamResult(new File(mFile)));
	}
}
