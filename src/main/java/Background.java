/**
 * Base of every background: a Renderable that may animate.
 */
public abstract class Background extends Renderable {

    /**
     * Whether the background animates and so needs repainting; false unless a subclass animates.
     */
    public boolean needsUpdate() {
        // A subclass that animates overrides this to return true.
        return false;
    }

}
