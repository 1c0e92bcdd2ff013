// Stand-in for the maker's repackaged Apache Xerces parser, which can't be had here: it hands on
// to Apache Xerces itself (xerces:xercesImpl).
package atg.apache.xerces.parsers;

public class DOMParser extends org.apache.xerces.parsers.DOMParser
{
}
