/*
 * Empty observable model with no behavior beyond what BasicModel provides.
 */
package integrity.ondemand.ui.model;

import com.arya.lib.model.BasicModel;

public class AssignmentHomeModel extends BasicModel {
}
