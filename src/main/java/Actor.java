/**
 * Base type holding a position, a size and a visible flag for its subclasses. setPosition places
 * it and translate moves it by a delta. The size comes from the constructor through setters that
 * other code in the package can call again later.
 */
public abstract class Actor
{
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean visible = true;
    
    protected Actor(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }
    
    public void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    public void translate(final int dx, final int dy) {
        this.x += dx;
        this.y += dy;
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    void setWidth(final int width) {
        this.width = width;
    }
    
    void setHeight(final int height) {
        this.height = height;
    }
    
    int getX() {
        return this.x;
    }
    
    int getY() {
        return this.y;
    }
}
