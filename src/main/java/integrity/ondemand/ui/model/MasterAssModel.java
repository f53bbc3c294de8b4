/*
 * Declares an observable model type with no behaviour beyond what BasicModel provides.
 */
package integrity.ondemand.ui.model;

import com.arya.lib.model.BasicModel;

public class MasterAssModel extends BasicModel {
}
