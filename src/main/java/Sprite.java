/**
 * The animation shown for one actor slot in one sprite row. There is no art: the picture shown is
 * a blank placeholder named by the animation id.
 */
public class Sprite
{
  private int animation;
  private int frame;

  // Starts animation id at frame 0.
  public void setAnimation( int id )
  {
    animation = id;
    // The frame restarts so getFrame counts from the new animation; Game's wake check relies on
    // this.
    frame = 0;
  }

  // The frames played since the animation started.
  public int getFrame()
  {
    return frame;
  }

  // The picture shown, which is the animation id.
  public int getFrameIndex()
  {
    return animation;
  }

  // Plays one frame; the start calls it once a tick.
  public void advance()
  {
    // There is no limit or wrap; the frame only counts up until the next setAnimation.
    frame++;
  }
}
