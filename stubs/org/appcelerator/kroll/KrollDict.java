// Stand-in for the Titanium runtime's dictionary, as scripts see it.
package org.appcelerator.kroll;

import java.util.HashMap;

public class KrollDict extends HashMap<String, Object>
{
}
