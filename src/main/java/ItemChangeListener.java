/**
 * Callback interface that receives the item whose change is being reported.
 */
public interface ItemChangeListener
{
    void onItemChanged(final Item item);
}
