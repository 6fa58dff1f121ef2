/*
 * Receives an item's command and the item when handleKey sees FIRE.
 */
import javax.microedition.lcdui.Command;

public interface ItemCommandListener
{
    void onCommand(final Command command, final Item item);
}
