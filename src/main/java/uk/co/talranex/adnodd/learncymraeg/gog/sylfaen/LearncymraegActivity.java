/*
 * Declares a final root activity that adds nothing to TiRootActivity.
 */
package uk.co.talranex.adnodd.learncymraeg.gog.sylfaen;

import org.appcelerator.titanium.TiRootActivity;

public final class LearncymraegActivity extends TiRootActivity
{

}
