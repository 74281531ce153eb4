// Stand-in for the Titanium runtime's binary data object, as FileProxy.read() returns it.
package org.appcelerator.titanium;

public class TiBlob
{
	private final byte[] data;

	private TiBlob(byte[] data)
	{
		this.data = data;
	}

	public static TiBlob blobFromData(byte[] data)
	{
		return new TiBlob(data);
	}

	public byte[] getBytes()
	{
		return data;
	}
}
