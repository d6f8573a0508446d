// Stand-in for the customer-service chat SDK (not to be had; its chat service is not rebuilt):
// opening the chat tells the user it cannot be reached.
package support.chat.client.entry;

import android.content.Context;
import android.widget.Toast;

public class ChatLauncher {
    public static void open(Context context) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
