/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo. Every getter
 * returns a literal, so changing the app's identity, version, deploy type or display settings
 * means editing these values here. No state is read at run time.
 */
package uk.co.talranex.adnodd.learncymraeg.gog.sylfaen;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class LearncymraegAppInfo implements ITiAppInfo
{
    private static final String LCAT = "AppInfo";
        /**
         * The application argument is ignored and no fields are set, so every instance reports the
         * same values.
         */
        public LearncymraegAppInfo(TiApplication app) {
	}
        public String getDeployType() {
		return "production"; 
	}
	public String getId() {
		return "uk.co.talranex.adnodd.learncymraeg.gog.sylfaen";
	}
	public String getName() {
		return "LearnCymraeg"; 
	}
	public String getVersion() {
		return "1.1.0.1568887883"; 
	}
	public String getPublisher() {
		return "Examplesoft"; 
	}
	public String getUrl() {
		return "http://examplesoft.example"; 
	}
	public String getCopyright() {
		return "2017 by Examplesoft"; 
	}
	public String getDescription() {
		return "not specified"; 
	}
	public String getIcon() {
		return "appicon.png";
	}
	public boolean isAnalyticsEnabled() {
		return false;
	}
	public String getGUID() {
		return "00000000-0000-0000-0000-000000000000"; 
	}
	public boolean isFullscreen() {
		return false; 
	}
	public String getBuildType() {
		return ""; 
	}
}
