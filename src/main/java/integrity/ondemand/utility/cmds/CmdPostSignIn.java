/*
 * Extends CmdPreSignIn so each signed-in command starts with session and device fields.
 * Config.init runs first, then the values are put into data. A JSONException stops the remaining
 * puts and is printed, and the object is still constructed.
 */
package integrity.ondemand.utility.cmds;

import com.arya.lib.init.Env;

import integrity.ondemand.utility.Config.Config;

import org.json.JSONException;

public class CmdPostSignIn  extends CmdPreSignIn  {

	public CmdPostSignIn(String cmdId) {
		super(cmdId);
		try {
			Config.init(Env.appContext);
			data.put("source_app","android");

			data.put("user_device_id",Config.getUserDeviceId());
			data.put("user_token",Config.getUserToken());
			data.put("user_id",Config.getUserId());
			// default language code sent with every signed-in request
			data.put("language_code", "en_us");
			data.put("client_token", Config.getClientToken());
			data.put("client_app_id",Config.getClientAppId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
