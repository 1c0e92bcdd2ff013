// Stand-in for the InstallAnywhere API, which can't be had here: only the members the actions call.
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installer's variables, as an action reads them.
 */
public class UninstallerProxy {

  private static final Pattern VARIABLE = Pattern.compile("\\$(\\w+)\\$");

  /** variable name, without its dollar signs, to value */
  final Map<String, Object> variables = new TreeMap<String, Object>();

  /**
   * Replaces each $NAME$ in the string with that variable's value; a variable never set, or set
   * to null, gives "".
   */
  public String substitute(String s) {
    Matcher m = VARIABLE.matcher(s);
    StringBuffer result = new StringBuffer();
    while (m.find()) {
      m.appendReplacement(result, Matcher.quoteReplacement(Objects.toString(variables.get(m.group(1)), "")));
    }
    m.appendTail(result);
    return result.toString();
  }
}
