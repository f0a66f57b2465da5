import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map of 16-pixel cells, the actor table and the keypad. A level is read from a text file:
 * a line "tiles" followed by one line of numbers per row of cells, optional "flags" and "depths"
 * blocks of the same shape, an optional line "frozen", and one line "actor i=v i=v ..." per actor.
 */
public class Level
{
  // Fifteen actor rows of 18 ints; a slot is empty while its size [10] is 0.
  public static int[][] actors = new int[15][18];
  // The twelve screen points on the box of the actor being collided, set by the start.
  public static int[][] hitPoints = new int[12][2];
  public static int scrollX;
  public static int scrollY;
  public static int cellWidth = 16;
  public static int cellHeight = 16;
  public static int actorHeight = 8;
  public static int speedX = 1;
  public static int speedY = 1;
  // The sprite of slot i on layer l is sprites[1 + l][i].
  public static Sprite[][] sprites;
  public static SpriteSet[] spriteSets;
  public static boolean frozen;
  public static int viewMode;
  public static int focusX;
  public static int focusY;

  // The keypad keys held this tick, by digit; the start sets them.
  public boolean[] keys = new boolean[10];
  // The screen rectangle {x, y, width, height} marked this tick, or null.
  public int[] marked;

  private int[][] tiles;
  private int[][] flags;
  private int[][] depths;
  private int[][] shapes;

  public Level( Reader reader ) throws IOException
  {
    // Every static table is rebuilt here, so a new Level drops the previous level's actors,
    // sprites and frozen flag. The scroll and focus are not reset.
    actors = new int[15][18];
    hitPoints = new int[12][2];
    // A sprite is looked up as sprites[1 + layer], so an actor's layer [16] must be -1 or 0.
    sprites = new Sprite[2][15];
    spriteSets = new SpriteSet[] { new SpriteSet(), new SpriteSet() };
    frozen = false;
    viewMode = 0;
    for ( Sprite[] row : sprites ) {
      for ( int slot = 0; slot < 15; slot++ ) {
        row[slot] = new Sprite();
      }
    }

    List<int[]> tileRows = new ArrayList<>();
    List<int[]> flagRows = new ArrayList<>();
    List<int[]> depthRows = new ArrayList<>();
    // Number lines that come before any header go to the tiles block.
    List<int[]> rows = tileRows;
    int slot = 0;
    BufferedReader in = new BufferedReader( reader );
    for ( String line = in.readLine(); line != null; line = in.readLine() ) {
      line = line.trim();
      if ( line.isEmpty() || line.startsWith( "#" ) ) {
        continue;
      }
      if ( line.equals( "tiles" ) ) {
        rows = tileRows;
      } else if ( line.equals( "flags" ) ) {
        rows = flagRows;
      } else if ( line.equals( "depths" ) ) {
        rows = depthRows;
      } else if ( line.equals( "frozen" ) ) {
        frozen = true;
      } else if ( line.startsWith( "actor" ) ) {
        // Unset entries are 0, but the headings [3] and [9] are -1 and the animation is the idle
        // one of the actor's size.
        int[] actor = actors[slot];
        actor[0] = -1;
        actor[3] = -1;
        actor[9] = -1;
        String[] entries = line.split( "\\s+" );
        for ( int i = 1; i < entries.length; i++ ) {
          String[] entry = entries[i].split( "=" );
          // Each entry is index=value with an index from 0 to 17; a repeated index keeps the last
          // value. A sixteenth actor line runs past the table.
          actor[Integer.parseInt( entry[0] )] = Integer.parseInt( entry[1] );
        }
        // This runs after all entries are read, so it uses this line's size. An explicit 0=-1 is
        // also replaced.
        if ( actor[0] == -1 ) {
          actor[0] = animationFor( slot, 0 );
        }
        sprites[1 + actor[16]][slot].setAnimation( actor[0] );
        slot++;
      } else {
        // Rows can differ in length; inside checks each row against its own length.
        rows.add( numbers( line ) );
      }
    }
    // A block the file leaves out stays empty, and reads as 0 everywhere.
    tiles = tileRows.toArray( new int[0][] );
    flags = flagRows.toArray( new int[0][] );
    depths = depthRows.toArray( new int[0][] );
    shapes = new int[tiles.length][];
    for ( int y = 0; y < tiles.length; y++ ) {
      // Each row is cloned, so setTileShape changes only shapes; tileAt and solidAt still see the
      // tile as loaded.
      shapes[y] = tiles[y].clone();
    }
  }

  // The space-separated numbers of a line.
  static int[] numbers( String line )
  {
    return Arrays.stream( line.trim().split( "\\s+" ) ).mapToInt( Integer::parseInt ).toArray();
  }

  private static boolean inside( int[][] grid, int x, int y )
  {
    return (y >= 0) && (y < grid.length) && (x >= 0) && (x < grid[y].length);
  }

  // The tile id of cell (x, y), 0 outside the map. Tiles 61 to 75 are solid; 0 is open floor.
  public int tileAt( int x, int y )
  {
    return inside( tiles, x, y ) ? tiles[y][x] : 0;
  }

  // The flag of cell (x, y), 0 outside the map. Flag 3 marks a cell that reports contact.
  public int tileFlagAt( int x, int y )
  {
    return inside( flags, x, y ) ? flags[y][x] : 0;
  }

  // The water depth of cell (x, y), 0 outside the map.
  public int depthAt( int x, int y )
  {
    return inside( depths, x, y ) ? depths[y][x] : 0;
  }

  // Sets the shape that collides tests for cell (x, y) from now on.
  public void setTileShape( int x, int y, int shape )
  {
    if ( inside( shapes, x, y ) ) {
      shapes[y][x] = shape;
    }
  }

  // Whether the screen point (px, py) lies in cell (x, y) and inside its shape: 62 is the upper
  // half of the cell, 63 the lower half, 61 and 64 to 75 the whole cell, and lower ids nothing.
  public boolean collides( int x, int y, int px, int py )
  {
    int worldX = px + scrollX;
    int worldY = py + scrollY;
    // The point must fall in cell (x, y) in world space. >> 4 assumes 16-pixel cells. For example,
    // px 21 with scrollX 16 is world 37, which is cell 2.
    if ( !inside( shapes, x, y ) || (worldX >> 4) != x || (worldY >> 4) != y ) {
      return false;
    }
    // The pixel row within the cell, from 0 to 15.
    int row = worldY - (y << 4);
    int shape = shapes[y][x];
    if ( shape == 62 ) {
      return row < 8;
    }
    if ( shape == 63 ) {
      return row >= 8;
    }
    return (shape >= 61) && (shape <= 75);
  }

  // The direction of the larger velocity component, x winning a tie: 0 left, 1 right, 2 up,
  // 3 down, or -1 when both are 0.
  public int directionOf( int vx, int vy )
  {
    if ( (vx == 0) && (vy == 0) ) {
      return -1;
    }
    if ( absolute( vx ) >= absolute( vy ) ) {
      return vx < 0 ? 0 : 1;
    }
    return vy < 0 ? 2 : 3;
  }

  public int absolute( int value )
  {
    return Math.abs( value );
  }

  // Moves actor index by distance times times pixels in direction.
  public void pushActor( int index, int distance, int direction, int times )
  {
    // A direction outside 0 to 3, such as the -1 from directionOf, leaves the actor where it is.
    int step = distance * times;
    switch ( direction ) {
      case 0:
        actors[index][7] -= step;
        break;
      case 1:
        actors[index][7] += step;
        break;
      case 2:
        actors[index][8] -= step;
        break;
      case 3:
        actors[index][8] += step;
    }
  }

  // The box of an actor of this size: its width for axis 0, its height for axis 1.
  public int actorSize( int size, int axis )
  {
    // This uses integer division: size 100 gives a 40 x 30 box, and size 40 gives 16 x 12.
    return axis == 0 ? size * 2 / 5 : size * 3 / 10;
  }

  // The rampFrames row within a block for an actor of this size meeting a wedge at limit, or -1.
  public int rampIndex( int size, int limit )
  {
    if ( limit > 100 ) {
      return -1;
    }
    // For sizes 80 and 100, the row depends on how far limit is from 75. Limit 87 (off 12) gives
    // row 2 and 88 gives row 3.
    int off = absolute( limit - 75 );
    switch ( size ) {
      case 40:
        return 0;
      case 60:
        return 1;
      case 80:
        return off <= 12 ? 2 : 3;
      case 100:
        return off <= 8 ? 4 : off <= 16 ? 5 : 6;
    }
    return -1;
  }

  // Splits value between the widths wA and wB of an actor of this size, packed as
  // (part for wA << 16) | part for wB.
  public int splitValue( int size, int value, int wA, int wB )
  {
    // a rounds down and the second part takes the rest, so the parts always add up to value. Size
    // 100, value 7, widths 60 and 40 give 420 / 100 = 4 and 3.
    int a = value * wA / size;
    return (a << 16) | (value - a);
  }

  public int firstPart( int packed )
  {
    return packed >> 16;
  }

  public int secondPart( int packed )
  {
    // Only the low 16 bits are kept, so the second part unpacks only when it lies in 0 to 65535.
    return packed & 0xFFFF;
  }

  // The first empty slot, or 15 when every slot is taken.
  public int freeActorSlot()
  {
    int slot = 0;
    // 15 is not a valid slot; callers must check for it before indexing.
    while ( (slot < 15) && (actors[slot][10] != 0) ) {
      slot++;
    }
    return slot;
  }

  // Fills slot with a new actor on its step 5 animation.
  public void spawnActor( int slot, int state, int size, int heading, int vx, int vy, int x, int y, int layer, int value )
  {
    int[] actor = actors[slot];
    // The whole row is cleared so no field from an earlier occupant survives. The size is set
    // before animationFor reads it.
    Arrays.fill( actor, 0 );
    actor[4] = state;
    actor[10] = size;
    actor[3] = heading;
    actor[9] = heading;
    actor[5] = vx;
    actor[6] = vy;
    actor[7] = x;
    actor[8] = y;
    actor[16] = layer;
    actor[17] = value;
    actor[0] = animationFor( slot, 5 );
    sprites[1 + layer][slot].setAnimation( actor[0] );
  }

  private boolean solidAt( int[] point )
  {
    // This reads tiles, not shapes, so setTileShape does not change what slopeVariant sees.
    int tile = tileAt( point[0] + scrollX >> 4, point[1] + scrollY >> 4 );
    return (tile >= 61) && (tile <= 75);
  }

  // 0 when the hit points on both sides of side lie in solid cells, plus 1 when the next one
  // (side + 1) is free and plus 2 when the previous one (side - 1) is.
  public int slopeVariant( int side )
  {
    // (side + 11) % 12 is side - 1, with side 0 wrapping to 11.
    return (solidAt( hitPoints[(side + 1) % 12] ) ? 0 : 1) + (solidAt( hitPoints[(side + 11) % 12] ) ? 0 : 2);
  }

  // Animation ids come five to a base id, one for each size from 100 down.
  public int animationFor( int index, int k )
  {
    // Size 100 gives k, size 60 gives k + 2 and size 40 gives k + 3.
    return k + (100 - actors[index][10]) / 20;
  }

  // Slides actor index off a tile it touched only at an edge, away from the tile: along x for the
  // top and bottom sides, along y for the left and right ones.
  public void handleEdge( int cellX, int cellY, int pointX, int index, int tile, int tileLeft, int tileTop, int side )
  {
    if ( (side == 2) || (side == 3) || (side == 4) || (side == 8) || (side == 9) || (side == 10) ) {
      // && binds before ||. Sides 4 and 8 always go right; 3 and 9 go right only from the right
      // half of the tile; 2 and 10 always go left.
      boolean right = (side == 4) || (side == 8) || ((side == 3) || (side == 9)) && (pointX >= tileLeft + (cellWidth >> 1));
      // Lands the point at tileLeft + cellWidth or at tileLeft - 1. For example, pointX 50 with
      // tileLeft 48 moves the actor +14.
      actors[index][7] += (right ? tileLeft + cellWidth : tileLeft - 1) - pointX;
    } else {
      int pointY = hitPoints[side][1];
      boolean down = (side == 1) || (side == 5) || ((side == 0) || (side == 6)) && (pointY >= tileTop + (cellHeight >> 1));
      actors[index][8] += (down ? tileTop + cellHeight : tileTop - 1) - pointY;
    }
  }

  // Adds a screen rectangle to this tick's area to redraw.
  public void markArea( int x, int y, int width, int height )
  {
    if ( marked == null ) {
      marked = new int[] { x, y, width, height };
      return;
    }
    // The far edges are taken before marked[0] and marked[1] change, because the widths depend on
    // the old corner.
    int right = Math.max( marked[0] + marked[2], x + width );
    int bottom = Math.max( marked[1] + marked[3], y + height );
    marked[0] = Math.min( marked[0], x );
    marked[1] = Math.min( marked[1], y );
    marked[2] = right - marked[0];
    marked[3] = bottom - marked[1];
  }

  // 100 + side when cell (x, y) has flag 3, else 0.
  public int checkBelow( int x, int y, int side )
  {
    return tileFlagAt( x, y ) == 3 ? 100 + side : 0;
  }

  public boolean isKeyDown( int key )
  {
    // key must be a digit from 0 to 9.
    return keys[key];
  }

  public boolean isAnyKeyPressed()
  {
    for ( boolean key : keys ) {
      if ( key ) {
        return true;
      }
    }
    return false;
  }

  // In view mode 0, the heading band of an animation id in 55 to 134: 55-69 (and 95-109) 0,
  // 70-84 1, 85-89 2 and 90-94 3. -1 for any other id.
  public int facingOf( int animation, int viewMode )
  {
    if ( (viewMode != 0) || (animation < 55) || (animation > 134) ) {
      return -1;
    }
    // Ids 95 to 134 fold onto 55 to 94.
    int id = animation > 94 ? animation - 40 : animation;
    return id < 70 ? 0 : id < 85 ? 1 : id < 90 ? 2 : 3;
  }

  // In mode 2 the actor first turns toward the world point (x, y) and is pushed a pixel that way.
  // Then a heading of 0 to 3 sets the velocity on its axis to one step that way, unless it
  // already goes that way.
  public void steerActor( int index, int x, int y, int mode )
  {
    int[] actor = actors[index];
    if ( mode == 2 ) {
      // Measured from the box centre. A point at the centre gives -1, and then neither the push
      // nor the switch does anything.
      actor[3] = directionOf( x - (actor[7] + actorSize( actor[10], 0 ) / 2), y - (actor[8] + actorSize( actor[10], 1 ) / 2) );
      pushActor( index, 1, actor[3], 1 );
    }
    switch ( actor[3] ) {
      case 0:
        // A speed already going this way is kept; a zero or opposite speed becomes one step this
        // way.
        actor[5] = actor[5] < 0 ? actor[5] : -speedX;
        break;
      case 1:
        actor[5] = actor[5] > 0 ? actor[5] : speedX;
        break;
      case 2:
        actor[6] = actor[6] < 0 ? actor[6] : -speedY;
        break;
      case 3:
        actor[6] = actor[6] > 0 ? actor[6] : speedY;
    }
  }
}
