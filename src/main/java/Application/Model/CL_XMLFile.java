package Application.Model;

import Util.CL_Path;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * XML files of the install folder: one record an element below the root, its fields as attributes.
 * The file is read and written on each call.
 *
 */
public class CL_XMLFile
{
	/**
	 * 
	 * Records of XML/<file>, in the order of the file
	 * 
	 */
	public static ArrayList<Element> selectAll(String _file)
	{
		return records(read(_file));
	}

	/**
	 * 
	 * Value attribute of the record whose key attribute is the key ("" when missing)
	 * 
	 */
	public static String get(String _file, String _keyAttribute, String _key, String _valueAttribute)
	{
		Element record = find(selectAll(_file), _keyAttribute, _key);
		return record == null ? "" : record.getAttribute(_valueAttribute);
	}

	/**
	 * 
	 * Set the VALUE of the record NAME, added when missing
	 * 
	 */
	public static void set(String _file, String _name, String _value)
	{
		Document doc = read(_file);
		Element found = find(records(doc), "NAME", _name);
		if (found == null)
		{
			Element root = doc.getDocumentElement();
			found = doc.createElement(root.getTagName().replaceAll("S$", ""));
			found.setAttribute("NAME", _name);
			root.appendChild(found);
		}
		found.setAttribute("VALUE", _value);
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(CL_Path.getDefault() + "XML/" + _file)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static Element find(ArrayList<Element> _records, String _keyAttribute, String _key)
	{
		for (Element record : _records)
			if (record.getAttribute(_keyAttribute).equals(_key))
				return record;
		return null;
	}

	private static Document read(String _file)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CL_Path.getDefault() + "XML/" + _file));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(_file, e);
		}
	}

	// Element children of the root; the blank text between them is dropped so that a rewrite keeps one record a line
	private static ArrayList<Element> records(Document _doc)
	{
		ArrayList<Element> al = new ArrayList<Element>();
		Element root = _doc.getDocumentElement();
		for (Node node = root.getFirstChild(); node != null; )
		{
			Node next = node.getNextSibling();
			if (node instanceof Element)
				al.add((Element)node);
			else if (node.getNodeType() == Node.TEXT_NODE && node.getTextContent().trim().isEmpty())
				root.removeChild(node);
			node = next;
		}
		return al;
	}
}
