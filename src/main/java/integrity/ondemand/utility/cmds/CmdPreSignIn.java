package integrity.ondemand.utility.cmds;

import com.arya.lib.cmds.Cmd;

/**
 * A command as sent before sign-in: only the cmd id and the fields its builder adds, no session
 * fields (CmdPostSignIn adds those).
 */
public class CmdPreSignIn extends Cmd {

    public CmdPreSignIn(String cmdId) {
        super(cmdId);
    }
}
