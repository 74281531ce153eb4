// Stand-in for the Titanium runtime's description of a module.
package org.appcelerator.kroll;

public class KrollModuleInfo
{
	public final String name, id, guid, version, apiName, author, license, copyright;

	public KrollModuleInfo(String name, String id, String guid, String version, String apiName, String author,
		String license, String copyright)
	{
		this.name = name;
		this.id = id;
		this.guid = guid;
		this.version = version;
		this.apiName = apiName;
		this.author = author;
		this.license = license;
		this.copyright = copyright;
	}
}
