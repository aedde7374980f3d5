// Stand-in for AndEngine: camera fills the view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
