// Stand-in for the Titanium runtime's interface of a module's native bootstrap.
package org.appcelerator.kroll;

public interface KrollExternalModule
{
	void bootstrap();
}
