import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * Starts the game on the level file named on the command line and runs one tick for each line of
 * standard input. The digits of a line are the keypad keys held during that tick.
 */
public class Game
{
  private Level level;
  private AnimationTable table;
  private PlayerController controller;
  private PrintStream out;
  private int tick;

  public Game( Level level, PrintStream out )
  {
    this.level = level;
    this.out = out;
    table = new AnimationTable();
    controller = new PlayerController( level, table );
    centreView();
  }

  public static void main( String[] args ) throws IOException
  {
    Game game = new Game( new Level( new FileReader( args[0] ) ), System.out );
    BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
    for ( String line = in.readLine(); line != null; line = in.readLine() ) {
      game.tick( line );
    }
  }

  // Runs one tick with the keys whose digits are in line.
  public void tick( String line )
  {
    tick++;
    // Keys are cleared every tick, so a key counts only on ticks whose line names it.
    Arrays.fill( level.keys, false );
    for ( char key : line.toCharArray() ) {
      if ( Character.isDigit( key ) ) {
        level.keys[key - '0'] = true;
      }
    }
    // Every slot handles its input before any slot moves.
    for ( int slot = 0; slot < 15; slot++ ) {
      if ( Level.actors[slot][10] != 0 ) {
        controller.handleInput( slot );
      }
    }
    // While frozen, input still runs but nothing moves; this is how a key can wake the level.
    if ( !Level.frozen ) {
      for ( int slot = 0; slot < 15; slot++ ) {
        if ( Level.actors[slot][10] != 0 ) {
          move( slot );
        }
      }
    }
    // Recentred after the moves and before the output, so the scroll follows slot 0's new
    // position.
    centreView();
    for ( Sprite[] row : Level.sprites ) {
      for ( Sprite sprite : row ) {
        sprite.advance();
      }
    }
    if ( level.marked != null ) {
      int[] area = level.marked;
      out.println( "tick " + tick + " marked " + area[0] + " " + area[1] + " " + area[2] + " " + area[3] );
      level.marked = null;
    }
    for ( int slot = 0; slot < 15; slot++ ) {
      int[] actor = Level.actors[slot];
      if ( actor[10] != 0 ) {
        out.println( "tick " + tick + " actor " + slot + " state " + actor[4] + " anim " + actor[0] + " heading " + actor[3] + " speed " + actor[5] + " " + actor[6] +
          " at " + actor[7] + " " + actor[8] + " size " + actor[10] + " value " + actor[17] );
      }
    }
  }

  // Ends the wake animation, moves the actor by its velocity and collides each of its sides.
  private void move( int slot )
  {
    int[] actor = Level.actors[slot];
    Sprite sprite = Level.sprites[1 + actor[16]][slot];
    // The wake ends once the sprite has played animation 135's frames. If animations.txt leaves
    // out 135, its duration is 0 and the wake ends on the first move.
    if ( (actor[4] == 16) && (sprite.getFrame() >= table.durationOf( 135 )) ) {
      actor[4] = 0;
      actor[0] = level.animationFor( slot, 0 );
      sprite.setAnimation( actor[0] );
    }
    actor[7] += actor[5];
    actor[8] += actor[6];
    for ( int side = 0; side < 12; side++ ) {
      // Recomputed for each side because collide can move the actor, so later sides test the box
      // where it now is.
      setHitPoints( slot );
      int pointX = Level.hitPoints[side][0];
      int pointY = Level.hitPoints[side][1];
      // + binds tighter than >>, so this is the world cell (pointX + scrollX) / 16. For example,
      // pointX 40 with scrollX 16 gives cell 3.
      int result = controller.collide( slot, pointX + Level.scrollX >> 4, pointY + Level.scrollY >> 4, pointX, pointY, side );
      if ( result != 0 ) {
        out.println( "tick " + tick + " actor " + slot + " side " + side + " result " + result );
      }
    }
  }

  // Sets the twelve hit points on the box of actor slot, in screen space, counter-clockwise from
  // the middle of the right edge.
  private void setHitPoints( int slot )
  {
    int[] actor = Level.actors[slot];
    int width = level.actorSize( actor[10], 0 );
    int height = level.actorSize( actor[10], 1 );
    int left = actor[7] - Level.scrollX;
    int top = actor[8] - Level.scrollY;
    int right = left + width - 1;
    int bottom = top + height - 1;
    // With width 40 and left 0, sides 2, 3 and 4 sit at x 30, 20 and 10.
    int[] xs = { right, right, left + 3 * width / 4, left + width / 2, left + width / 4, left, left, left, left + width / 4, left + width / 2, left + 3 * width / 4, right };
    int[] ys = { top + height / 2, top + height / 4, top, top, top, top + height / 4, top + height / 2, top + 3 * height / 4, bottom, bottom, bottom, top + 3 * height / 4 };
    for ( int side = 0; side < 12; side++ ) {
      Level.hitPoints[side][0] = xs[side];
      Level.hitPoints[side][1] = ys[side];
    }
  }

  // Puts the focus on the centre of slot 0's box and centres the 176 x 208 view on it.
  private void centreView()
  {
    int[] actor = Level.actors[0];
    // Also run by the constructor, so the scroll is set before the first tick.
    Level.focusX = actor[7] + level.actorSize( actor[10], 0 ) / 2;
    Level.focusY = actor[8] + level.actorSize( actor[10], 1 ) / 2;
    // 176 / 2 is 88 and 208 / 2 is 104, so the focus lands in the middle of the view.
    Level.scrollX = Level.focusX - 176 / 2;
    Level.scrollY = Level.focusY - 208 / 2;
  }
}
