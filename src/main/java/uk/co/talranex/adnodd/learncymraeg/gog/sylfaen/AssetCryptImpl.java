/*
 * Plugs into the runtime's AssetCrypt hook with no key or table at all, so readAsset has nothing
 * to look up for any path.
 */
package uk.co.talranex.adnodd.learncymraeg.gog.sylfaen;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app's decryptor of encrypted JS assets. The app ships no encrypted assets, so it holds none:
 * asked for one, it answers null and the runtime reads the plain asset.
 */
final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	@Override
	public String readAsset(String path)
	{
		return null;
	}
}
