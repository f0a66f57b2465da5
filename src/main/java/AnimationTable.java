import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * How many frames each animation plays, read from the resource animations.txt.
 */
public class AnimationTable
{
  /**
   * One row of {first, last, value} per data line, in file order.
   */
  private final List<int[]> durations = readRanges( "animations.txt" );

  // The frames animation id plays, or 0 for an id that animations.txt does not list.
  public int durationOf( int id )
  {
    // The first row whose range holds id wins, so an earlier line shadows any later line that
    // overlaps it.
    for ( int[] row : durations ) {
      if ( (id >= row[0]) && (id <= row[1]) ) {
        return row[2];
      }
    }
    return 0;
  }

  // Reads a resource of lines "first last values...", passing over blank lines and # comments.
  static List<int[]> readRanges( String name )
  {
    List<int[]> rows = new ArrayList<>();
    try ( BufferedReader in = new BufferedReader( new InputStreamReader( AnimationTable.class.getResourceAsStream( "/" + name ) ) ) ) {
      for ( String line = in.readLine(); line != null; line = in.readLine() ) {
        if ( !line.isBlank() && !line.startsWith( "#" ) ) {
          // Each kept line must hold only integers, and rows read by durationOf need at least
          // three of them.
          rows.add( Level.numbers( line ) );
        }
      }
    } catch ( IOException e ) {
      throw new UncheckedIOException( e );
    }
    return rows;
  }
}
