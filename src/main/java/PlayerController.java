/**
 * Resolves contact between one actor and one map cell, and turns keys into heading, velocity and
 * animation changes. All of this state lives in the shared Level.actors rows and sprite tables.
 * collide takes one probe side of an actor and the cell under it, and chooses a shape for that
 * cell on board. If the probe point overlaps that shape, it shifts the actor out, stops it, starts
 * a ramp animation, splits it into two actors or hands it to board.handleEdge. It returns 0, 100
 * plus the side, or the checkBelow result. handleInput branches on the actor's state in column 4
 * and the keys held, and while Level.frozen is set it only waits for any key. Both methods read
 * shared statics on Level, such as hitPoints, the scroll offsets, cell sizes and speeds, rather
 * than values tied to the index they are given.
 */
public class PlayerController
  implements Constants
{
  /**
   * Map and actor helper that collide and handleInput call for tile lookups, shape selection,
   * overlap tests, pushes, spawning, key state and animation ids.
   */
  public Level board;
  /**
   * Gives animation lengths: both methods compare a sprite's current frame with durationOf to tell
   * when an animation has played out.
   */
  public AnimationTable table;

  public PlayerController( Level level, AnimationTable animationTable )
  {
    // Stores the two collaborators as given, with no null check.
    board = level;
    table = animationTable;
  }

  // Resolves the contact of one side of an actor with the cell at (cellX, cellY).
  public int collide( int index, int cellX, int cellY, int pointX, int pointY, int side )
  {
    // Stays 0 unless a branch reports a flag of 3 in a neighbouring row (100 plus the side, so 106
    // for side 6) or sides 1 and 5 take the value from checkBelow.
    int result = 0;

    // Cell to screen pixels: the shift multiplies by 16 and the scroll offset is removed, so cellX
    // 5 with scrollX 30 gives 80 - 30 = 50. The probe point passed in and the Level.hitPoints
    // entries are compared against these screen values.
    int tileLeft = (cellX << 4) - Level.scrollX;
    int tileTop = (cellY << 4) - Level.scrollY;

    int tile = board.tileAt( cellX, cellY );

    // some tiles are treated as a plain block for these sides
    if ( (tile == 63) || (tile == 62) && ((side == 1) || (side == 5) || (side == 0) || (side == 6)) || (tile == 67) && (side == 11) ) {
      // Because && binds tighter than ||, tile 63 is tested as shape 61 on every side. Tile 62
      // gets shape 61 only for sides 0, 1, 5 and 6, and tile 67 only for side 11.
      board.setTileShape( cellX, cellY, 61 );
    } else {
      // Every other tile is tested with its own shape. Several branches below set a new shape and
      // call collides again, so the shape left on board is whichever was chosen last.
      board.setTileShape( cellX, cellY, tile );
    }

    // Nothing below runs unless the probe point overlaps the chosen shape; a miss returns 0
    // without touching the actor.
    if ( board.collides( cellX, cellY, pointX, pointY ) )
    {
      int heading = Level.actors[index][3];
      // direction is derived from the two velocity columns 5 and 6, not from the heading in column
      // 3, and every branch below keys on it.
      int direction = board.directionOf( Level.actors[index][5], Level.actors[index][6] );
      if ( side == 0 )
      {
        // For these three tiles the result becomes 100 (side is 0 here) before any movement, so
        // the caller sees 100 whether or not a push follows.
        if ( (tile == 69) || (tile == 67) || (tile == 63) ) {
          result = 100 + side;
          if ( direction == 1 ) {
            if ( tile == 63 ) {
              // Only a column 10 above 40 stops the actor here; exactly 40 passes through, while
              // the direction-3 case below accepts 40.
              if ( Level.actors[index][10] > 40 ) {
                Level.actors[index][5] = 0;
                // Shift binds looser than +, so the inner term is (1 + cellWidth) >> 1. With
                // cellWidth 16 that is 8, and pointX 60 against tileLeft 48 moves column 7 back by
                // 60 - 40 = 20.
                int shift = pointX - (tileLeft - (1 + Level.cellWidth >> 1));
                Level.actors[index][7] -= shift;
              }
            } else {
              // The push is the distance from hitPoints[9]'s y to one pixel above the tile's
              // middle, made positive by absolute. For example hitY 30, tileTop 16 and cellWidth
              // 16 give |30 - 23| = 7, passed with 2 as pushActor's third argument.
              int hitY = Level.hitPoints[9][1];
              int push = board.absolute( hitY - (tileTop + (Level.cellWidth >> 1) - 1) );
              board.pushActor( index, push, 2, 1 );
              Level.actors[index][5] = 0;
              // Column 7 moves left by how far the probe went past one pixel left of the tile:
              // pointX 50 with tileLeft 48 subtracts 3.
              Level.actors[index][7] -= pointX - (tileLeft - 1);
            }
          } else if ( direction == 3 ) {
            if ( tile == 63 ) {
              if ( Level.actors[index][10] >= 40 ) {
                // Tile 63 was first tested as shape 61. It is now tested again as its own shape,
                // so the vertical stop applies only where the probe also overlaps shape 63.
                board.setTileShape( cellX, cellY, 63 );
                if ( board.collides( cellX, cellY, pointX, pointY ) ) {
                  board.pushActor( index, pointX - (tileLeft - 1), 0, 1 );
                  Level.actors[index][6] = 0;
                }
              }
            } else if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              board.pushActor( index, pointX - (tileLeft - 1), 0, 1 );
              // Tile 69 is pushed out but keeps its column 6, while tile 67 also has column 6
              // cleared.
              if ( tile != 69 ) {
                Level.actors[index][6] = 0;
              }
            }
          }
        }
        else if ( (tile == 66) || (tile == 68) ) {
          if ( (direction == 1) || (direction == 3) ) {
            // For directions 1 and 3 both a horizontal and a vertical correction are made. Column
            // 5 is cleared and column 7 pulled back first, then the actor is pushed by the
            // vertical distance.
            Level.actors[index][5] = 0;
            Level.actors[index][7] -= pointX - (tileLeft - 1);
            int hitY = Level.hitPoints[3][1];
            // The distance here runs the other way, from hitPoints[3]'s y up to one pixel below
            // the tile's middle, and pushActor gets 3 instead of 2 as its third argument.
            int push = board.absolute( tileTop + (Level.cellWidth >> 1) + 1 - hitY );
            board.pushActor( index, push, 3, 1 );
          } else if ( direction == 2 ) {
            // Direction 2 only pushes out horizontally and leaves both velocity columns unchanged.
            board.pushActor( index, pointX - (tileLeft - 1), 0, 1 );
          }
        }
        else if ( tile == 62 ) {
          // The flag is read from the row below, cellY + 1. Tile 62 on side 0 only sets the result
          // and never moves the actor.
          if ( board.tileFlagAt( cellX, cellY + 1 ) == 3 ) {
            result = 100 + side;
          }
        }
        else if ( (tile == 73) || (tile == 74) ) {
          if ( direction == 1 ) {
            int hitY = Level.hitPoints[3][1];
            // limit is the gap between hitPoints[3]'s y and one pixel below the tile's top, as a
            // percent of twice actorSize(column 10, 1). Tile 74 measures from one cell lower. For
            // example tile 73 with tileTop 16, hitY 7 and size 20 gives (17 - 7) * 100 / 40 = 25.
            int limit = ((tile == 74 ? Level.cellHeight + tileTop + 1 : tileTop + 1) - hitY) * 100 / (board.actorSize( Level.actors[index][10], 1 ) << 1);
            // A second shape is chosen before the repeat overlap test: tile 74 is tested as shape
            // 63 and tile 73 as shape 62.
            if ( tile == 74 ) {
              board.setTileShape( cellX, cellY, 63 );
            } else {
              board.setTileShape( cellX, cellY, 62 );
            }

            if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              if ( !((Level.actors[index][0] == 183) || (Level.actors[index][0] == 182) || (Level.actors[index][0] == 180) || (Level.actors[index][0] == 181) || (Level.actors[index][0] == 170) ||
                (Level.actors[index][0] == 173) || (Level.actors[index][0] == 175) || (Level.actors[index][0] == 174) || (Level.actors[index][0] == 171) || (Level.actors[index][0] == 172) ||
                (Level.actors[index][0] == 176) || (Level.actors[index][0] == 177) || (Level.actors[index][0] == 178) || (Level.actors[index][0] == 179)) )
              {
                // The excluded ids are exactly 170 to 183, listed out of order. An actor not
                // showing one of them is first moved onto a ramp animation, and only an actor
                // already in that range reaches the split below.
                boolean flip = false;
                // Folding below 50 mirrors the value and records which side it came from: 25
                // becomes 75 with flip set.
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                // A return of -1 from rampIndex means no ramp animation is started, and the actor
                // is pushed out instead.
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                if ( ramp != -1 ) {
                  // flipOffsets is indexed by 5 minus column 10 divided by 20, so column 10 of 60
                  // reads entry 2 and 100 reads entry 0. The offset is added to the row's id only
                  // when flip is set.
                  int offset = flip == false ? 0 : Constants.flipOffsets[(5 - (Level.actors[index][10] / 20))];
                  // The +14 is applied after the -1 test and moves into the rows this tile pair
                  // uses. The other ramp branches add 0 for tiles 70 and 71, 7 for tile 72 and 21
                  // for tile 75.
                  ramp += 14;
                  Level.actors[index][0] = flip == false ? Constants.rampFrames[ramp][0] : Constants.rampFrames[ramp][0] + offset;
                  // Each actor's sprite sits in layer 1 + column 16 of Level.sprites at the
                  // actor's own index. Column 0 and the sprite are therefore always updated
                  // together, or the drawn animation would not match the stored id.
                  Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                  // Both velocity columns are cleared once the ramp animation is set.
                  Level.actors[index][5] = 0;
                  Level.actors[index][6] = 0;
                } else {
                  // Unlike most pushes here, this distance is not passed through absolute, so it
                  // is negative when hitPoints[9] lies above one pixel above the tile's middle.
                  int push = Level.hitPoints[9][1] - (tileTop + (Level.cellHeight >> 1) - 1);
                  board.pushActor( index, push, 2, 1 );
                }
              }
              else if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) {
                // This branch runs only once the current animation has reached the length table
                // gives for it. An actor still mid-animation skips the split and is only stopped
                // and set back below.
                boolean flip = false;
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                // Here the row from rampIndex is used without the +14 shift and without a -1 test.
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                // Columns 2 and 1 of the row give the two piece sizes, and flip swaps which of
                // them is wA.
                int wA = Constants.rampFrames[ramp][(flip == false ? 2 : 1)];
                int wB = Constants.rampFrames[ramp][(flip == false ? 1 : 2)];
                // splitValue combines column 10, column 17 and both sizes into one value, which
                // firstPart and secondPart then separate into h and t.
                int w = board.splitValue( Level.actors[index][10], Level.actors[index][17], wA, wB );
                int h = board.firstPart( w );
                int t = board.secondPart( w );
                // The slot number is compared with 15 below, so a value of 15 or more means no new
                // actor is made.
                int freeSlot = board.freeActorSlot();
                int frame = Level.sprites[(1 + Level.actors[index][16])][index].getFrameIndex();
                int[] anchor = new int[5];
                // Anchor 1 of the sprite's current frame offsets the first piece from the actor's
                // position in columns 7 and 8.
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 1 );
                int anchorX = anchor[0];
                int anchorY = anchor[1];
                // Position is read before either spawn call. Both pieces are then placed from the
                // same origin, even though the second call targets this actor's own slot.
                int actorX = Level.actors[index][7];
                int actorY = Level.actors[index][8];
                // The smaller of wA and wB goes to the new actor and the larger to the in-place
                // one. On a tie, the new actor gets h and the in-place one t.
                int pieceSize = (wA <= wB ? wA : wB);
                int pieceValue = (pieceSize == wA ? h : t);
                if ( freeSlot < 15 ) {
                  // The new piece gets 1, 4, 0 after its size, the same values passed for the
                  // in-place piece below.
                  board.spawnActor( freeSlot, 1, pieceSize, 1, 4, 0, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
                }
                // The second piece reuses the colliding actor's own slot. The actor is therefore
                // replaced even when no free slot was found and the first spawn was skipped.
                // The anchor array is reused, and the last argument picks a different anchor of
                // the same frame (1 above, 0 here), so the two pieces start at different points.
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 0 );
                anchorX = anchor[0];
                anchorY = anchor[1];
                pieceSize = (wA > wB ? wA : wB);
                pieceValue = (wA > wB ? h : t);
                board.spawnActor( index, 1, pieceSize, 1, 4, 0, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              }
              // Whether a ramp started, a push ran, a split happened or the animation is still
              // playing, column 5 is cleared and column 7 moved back out of the tile.
              Level.actors[index][5] = 0;
              Level.actors[index][7] -= pointX - (tileLeft - 1);
            }
            else if ( tile == 74 ) {
              // When the repeat test misses, tile 74 is still pushed off by the half-height
              // distance with 2 as pushActor's third argument.
              int push = Level.hitPoints[9][1] - (tileTop + (Level.cellHeight >> 1) - 1);
              board.pushActor( index, push, 2, 1 );
              Level.actors[index][5] = 0;
              // Adding tileLeft - pointX moves the actor one pixel less than the shift after an
              // overlap, which subtracts pointX - (tileLeft - 1).
              Level.actors[index][7] += tileLeft - pointX;
            } else if ( tile == 73 ) {
              hitY = Level.hitPoints[3][1];
              // Tile 73 measures against a fixed 6 pixels below the top rather than a fraction of
              // the cell: hitY 20 with tileTop 16 gives a push of 2.
              int push = board.absolute( hitY - (tileTop + 6) );
              board.pushActor( index, push, 3, 1 );
              Level.actors[index][5] = 0;
              Level.actors[index][7] += tileLeft - pointX;
            }
          }
          else if ( direction == 3 ) {
            // For direction 3, tiles 73 and 74 are tested as the full shape 61 and only pushed out
            // horizontally.
            board.setTileShape( cellX, cellY, 61 );
            if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              board.pushActor( index, pointX - (tileLeft - 1), 0, 1 );
            }
          } else if ( direction == 2 && board.collides( cellX, cellY, pointX, pointY ) ) {
            board.pushActor( index, pointX - (tileLeft - 1), 0, 1 );
          }
        }
        else if ( tile == 72 ) {
          // Tile 72 is tested as shape 61 for directions 1 and 3 only.
          board.setTileShape( cellX, cellY, 61 );
          if ( board.collides( cellX, cellY, pointX, pointY ) && ((direction == 1) || (direction == 3)) ) {
            int hitY = Level.hitPoints[3][1];
            int push = board.absolute( hitY - (tileTop + 6) );
            // The push and stop happen only while hitPoints[3] is at most 6 pixels below the
            // tile's top. A deeper hit point leaves the actor untouched.
            if ( hitY <= tileTop + 6 ) {
              board.pushActor( index, push, 3, 1 );
              Level.actors[index][5] = 0;
              Level.actors[index][7] -= pointX - (tileLeft - 1);
            }
          }
        }
        else if ( tile == 75 ) {
          if ( (direction == 1) || (direction == 2) ) {
            // Adding the scroll back and shifting by 4 turns a screen pixel into a map cell, since
            // + binds before the shift: 70 + 30 = 100, and 100 >> 4 is cell 6.
            int probeX = Level.hitPoints[6][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[6][1] + Level.scrollY >> 4;
            int flag = board.tileFlagAt( probeX, probeY );
            int edgeX = Level.hitPoints[0][0] + Level.scrollX >> 4;
            int edgeY = Level.hitPoints[9][1] + Level.scrollY >> 4;
            // If the cell under hitPoints[0]'s x and hitPoints[9]'s y is also tile 75, the current
            // cell is tested as shape 63. Otherwise it is tested as shape 61 one row lower, while
            // tileTop still describes the original row.
            if ( board.tileAt( edgeX, edgeY ) == 75 ) {
              board.setTileShape( cellX, cellY, 63 );
            } else {
              board.setTileShape( cellX, cellY, 61 );
              cellY++;
            }
            // The push needs both a flag of 0 in hitPoints[6]'s cell and an overlap at the corner
            // made of hitPoints[0]'s x and hitPoints[9]'s y, not at the probe point passed in.
            if ( flag == 0 && board.collides( cellX, cellY, Level.hitPoints[0][0], Level.hitPoints[9][1] ) ) {
              int hitY = Level.hitPoints[9][1];
              int push = board.absolute( hitY - (tileTop + (Level.cellWidth >> 1) - 1) );
              board.pushActor( index, push, 2, 1 );
              Level.actors[index][5] = 0;
              Level.actors[index][7] -= pointX - (tileLeft - 1);
            }
          }
        }
        else if ( tile == 61 ) {
          // slopeVariant picks the animation argument: 0 gives 70, 3 gives 80 and any other value
          // gives 75. setAnimation is only called when the id changes, so a running animation is
          // not restarted on every contact.
          int variant = board.slopeVariant( side );
          if ( variant == 0 ) {
            if ( Level.actors[index][0] != board.animationFor( index, 70 ) ) {
              Level.actors[index][0] = board.animationFor( index, 70 );
              Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            }
          } else if ( variant != 0 && Level.actors[index][0] != board.animationFor( index, variant == 3 ? 80 : 75 ) ) {
            int animation = variant == 3 ? 80 : 75;
            Level.actors[index][0] = board.animationFor( index, animation );
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
          }

          // With column 12 at 1 the actor is given -speedX instead of being stopped. The same
          // column decides how handleInput's idle branch decays and steers.
          if ( Level.actors[index][12] == 1 ) {
            Level.actors[index][5] = (-Level.speedX);
          } else {
            Level.actors[index][5] = 0;
          }
          Level.actors[index][7] -= pointX - (tileLeft - 1);
        }
      }
      else if ( side == 6 )
      {
        if ( tile == 65 ) {
          // Directions 0 and 2 take the else branch; 1 and 3 are rechecked inside, so any other
          // direction value does nothing here.
          if ( (direction != 0) && (direction != 2) ) {
            if ( (direction == 1) || (direction == 3) ) {
              int probeX = Level.hitPoints[5][0] + Level.scrollX >> 4;
              int probeY = Level.hitPoints[5][1] + Level.scrollY >> 4;
              // The push only runs while the cell under hitPoints[5] has flag 0.
              if ( board.tileFlagAt( probeX, probeY ) == 0 ) {
                // The push runs from pointX to two pixels past the tile's right edge, with 1 as
                // pushActor's third argument. For example tileLeft 48, cellWidth 16 and pointX 60
                // give 6.
                int push = tileLeft + Level.cellWidth + 2 - pointX;
                board.pushActor( index, push, 1, 1 );
                Level.actors[index][6] = 0;
                // Column 8 is moved back by how far pointY went below one pixel above the tile.
                Level.actors[index][8] -= pointY - (tileTop - 1);
              }
            }
          } else {
            int hitY = Level.hitPoints[9][1];
            int push = board.absolute( hitY - (tileTop + (Level.cellWidth >> 1) - 1) );
            board.pushActor( index, push, 2, 1 );
            Level.actors[index][5] = 0;
            // Side 6 measures column 7 against the tile's right edge, where side 0 uses one pixel
            // left of the left edge. pointX 70 with tileLeft 48 and cellWidth 16 moves it back 6.
            int shift = pointX - (tileLeft + Level.cellWidth);
            Level.actors[index][7] -= shift;
          }
        }
        else if ( (tile == 69) || (tile == 75) ) {
          // Tiles 69 and 75 follow the side-0 tile 75 path with hitPoints[0] and hitPoints[6]
          // swapped, and they act only for directions 0 and 2.
          if ( (direction == 0) || (direction == 2) ) {
            int probeX = Level.hitPoints[0][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[0][1] + Level.scrollY >> 4;
            int flag = board.tileFlagAt( probeX, probeY );
            int edgeX = Level.hitPoints[6][0] + Level.scrollX >> 4;
            int edgeY = Level.hitPoints[9][1] + Level.scrollY >> 4;
            if ( board.tileAt( edgeX, edgeY ) == 75 ) {
              board.setTileShape( cellX, cellY, 63 );
            } else {
              board.setTileShape( cellX, cellY, 61 );
              cellY++;
            }
            if ( flag == 0 && board.collides( cellX, cellY, Level.hitPoints[6][0], Level.hitPoints[9][1] ) ) {
              int hitY = Level.hitPoints[9][1];
              int push = board.absolute( hitY - (tileTop + (Level.cellWidth >> 1) - 1) );
              board.pushActor( index, push, 2, 1 );
              Level.actors[index][5] = 0;
              int shift = pointX - (tileLeft + Level.cellWidth);
              Level.actors[index][7] -= shift;
            }
          }
        }
        else if ( (tile == 64) || (tile == 68) ) {
          if ( (direction != 0) && (direction != 3) ) {
            if ( (direction == 2) || (direction == 1) ) {
              int probeX = Level.hitPoints[5][0] + Level.scrollX >> 4;
              int probeY = Level.hitPoints[5][1] + Level.scrollY >> 4;
              if ( board.tileFlagAt( probeX, probeY ) == 0 ) {
                int push = tileLeft + Level.cellWidth + 2 - pointX;
                board.pushActor( index, push, 1, 1 );
                Level.actors[index][6] = 0;
                int shift = pointY - (tileTop + Level.cellHeight);
                Level.actors[index][8] -= shift;
              }
            }
          } else {
            // The result is set from the row below, and the push that follows runs regardless of
            // that flag.
            if ( board.tileFlagAt( cellX, cellY + 1 ) == 3 ) {
              result = 100 + side;
            }
            int hitY = Level.hitPoints[3][1];
            int push = board.absolute( tileTop + (Level.cellWidth >> 1) + 1 - hitY );
            board.pushActor( index, push, 3, 1 );
            Level.actors[index][5] = 0;
            int shift = pointX - (tileLeft + Level.cellWidth);
            Level.actors[index][7] -= shift;
          }
        }
        else if ( (tile == 70) || (tile == 71) ) {
          if ( (direction != 0) && (direction != 2) ) {
            if ( direction == 3 ) {
              board.setTileShape( cellX, cellY, 61 );
              if ( board.collides( cellX, cellY, pointX, pointY ) ) {
                // The push is the distance from pointX to the tile's right edge, recomputed from
                // cellX: with tileLeft 48 and cellWidth 16, pointX 60 gives 4.
                int push = Level.cellWidth - (pointX - ((cellX << 4) - Level.scrollX));
                board.pushActor( index, push, 1, 1 );
              }
            } else if ( direction == 2 ) {
              board.setTileShape( cellX, cellY, 61 );
              if ( board.collides( cellX, cellY, pointX, pointY ) ) {
                int push = Level.cellWidth - (pointX - ((cellX << 4) - Level.scrollX));
                board.pushActor( index, push, 1, 1 );
              }
            }
          } else {
            int hitY = Level.hitPoints[3][1];
            // Same percent as the side-0 tiles 73 and 74, with tile 71 taking the one-cell-lower
            // formula that tile 74 used there.
            int limit = ((tile == 71 ? Level.cellHeight + tileTop + 1 : tileTop + 1) - hitY) * 100 / (board.actorSize( Level.actors[index][10], 1 ) << 1);
            if ( tile == 71 ) {
              board.setTileShape( cellX, cellY, 63 );
            } else {
              board.setTileShape( cellX, cellY, 62 );
            }

            if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              if ( !((Level.actors[index][0] == 155) || (Level.actors[index][0] == 154) || (Level.actors[index][0] == 153) || (Level.actors[index][0] == 152) || (Level.actors[index][0] == 142) ||
                (Level.actors[index][0] == 145) || (Level.actors[index][0] == 147) || (Level.actors[index][0] == 146) || (Level.actors[index][0] == 143) || (Level.actors[index][0] == 144) ||
                (Level.actors[index][0] == 148) || (Level.actors[index][0] == 149) || (Level.actors[index][0] == 150) || (Level.actors[index][0] == 151)) )
              {
                // Excluded ids here are exactly 142 to 155. Otherwise this path matches the tile
                // 73/74 case, except that the ramp row is not shifted before indexing rampFrames.
                boolean flip = false;
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                if ( ramp != -1 ) {
                  int offset = flip == false ? 0 : Constants.flipOffsets[(5 - (Level.actors[index][10] / 20))];
                  Level.actors[index][0] = flip == false ? Constants.rampFrames[ramp][0] : Constants.rampFrames[ramp][0] + offset;
                  Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                  Level.actors[index][5] = 0;
                  Level.actors[index][6] = 0;
                } else {
                  int push = Level.hitPoints[9][1] - (tileTop + (Level.cellHeight >> 1) - 1);
                  board.pushActor( index, push, 2, 1 );
                }
              }
              else if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) )
              {
                // flip is an int here, 0 or 1, and it chooses the rampFrames columns exactly as
                // the boolean does in the other splits.
                int flip = 0;
                if ( limit < 50 ) {
                  flip = 1;
                  limit = 100 - limit;
                }
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                int wA = Constants.rampFrames[ramp][(flip == 0 ? 2 : 1)];
                int wB = Constants.rampFrames[ramp][(flip == 0 ? 1 : 2)];
                int w = board.splitValue( Level.actors[index][10], Level.actors[index][17], wA, wB );
                int h = board.firstPart( w );
                int t = board.secondPart( w );
                int freeSlot = board.freeActorSlot();
                int frame = Level.sprites[(1 + Level.actors[index][16])][index].getFrameIndex();
                int[] anchor = new int[5];
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 1 );
                int anchorX = anchor[0];
                int anchorY = anchor[1];
                int actorX = Level.actors[index][7];
                int actorY = Level.actors[index][8];
                int pieceSize = (wA <= wB ? wA : wB);
                int pieceValue = (pieceSize == wA ? h : t);
                if ( freeSlot < 15 ) {
                  // Both pieces here are spawned with 0, -4, 0 after their size, where the side-0
                  // split passes 1, 4, 0.
                  board.spawnActor( freeSlot, 1, pieceSize, 0, -4, 0, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
                }
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 0 );
                anchorX = anchor[0];
                anchorY = anchor[1];
                pieceSize = (wA > wB ? wA : wB);
                pieceValue = (wA > wB ? h : t);
                board.spawnActor( index, 1, pieceSize, 0, -4, 0, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              }
              Level.actors[index][5] = 0;
              // Column 7 is set back from the tile's right edge on every overlap, including while
              // a split animation is still playing.
              int shift = pointX - (tileLeft + Level.cellWidth);
              Level.actors[index][7] -= shift;
            }
            else if ( tile == 71 ) {
              int push = Level.hitPoints[9][1] - (tileTop + (Level.cellHeight >> 1) - 1);
              board.pushActor( index, push, 2, 1 );
              Level.actors[index][5] = 0;
              int shift = tileLeft + Level.cellWidth - pointX;
              Level.actors[index][7] += shift;
            } else if ( tile == 70 ) {
              // Tile 70 measures from 7 pixels below the top, one more than the 6 used for tile 73
              // on side 0.
              hitY = Level.hitPoints[3][1];
              int push = board.absolute( hitY - (tileTop + 7) );
              board.pushActor( index, push, 3, 1 );
              Level.actors[index][5] = 0;
              int shift = tileLeft + Level.cellWidth - pointX;
              Level.actors[index][7] += shift;
            }
          }
        }
        else if ( tile == 72 ) {
          board.setTileShape( cellX, cellY, 61 );
          if ( board.collides( cellX, cellY, pointX, pointY ) && ((direction == 0) || (direction == 3)) ) {
            // Unlike the side-0 tile 72 case, this path first marks an area of the actor's width
            // and height. The top of that area is height + 2 pixels above the actor's screen
            // position, and it is marked before the depth test below.
            int width = board.actorSize( Level.actors[index][10], 0 );
            int height = board.actorSize( Level.actors[index][10], 1 );
            board.markArea( Level.actors[index][7] - Level.scrollX, Level.actors[index][8] - Level.scrollY - (height + 2), width, height );
            int hitY = Level.hitPoints[3][1];
            int push = board.absolute( hitY - (tileTop + 6) );
            // As on side 0, the push and stop need hitPoints[3] to be no more than 6 pixels below
            // the tile's top.
            if ( hitY <= tileTop + 6 ) {
              board.pushActor( index, push, 3, 1 );
              Level.actors[index][5] = 0;
              int shift = pointX - (tileLeft + Level.cellWidth);
              Level.actors[index][7] -= shift;
            }
          }
        }
        else if ( tile == 63 ) {
          // This flag is read from the row above, cellY - 1, while tile 62 below reads the row
          // below.
          if ( board.tileFlagAt( cellX, cellY - 1 ) == 3 ) {
            result = 100 + side;
          }
          if ( direction == 0 ) {
            if ( Level.actors[index][10] > 40 ) {
              Level.actors[index][5] = 0;
              // Column 7 is moved to one and a half cells plus one past the tile's left edge:
              // tileLeft 48, cellWidth 16 and pointX 60 give 48 + 16 + 8 + 1 - 60 = 13.
              int shift = tileLeft + Level.cellWidth + (Level.cellWidth >> 1) + 1 - pointX;
              Level.actors[index][7] += shift;
            }
          } else if ( direction == 3 && tile == 63 && Level.actors[index][10] >= 40 ) {
            board.setTileShape( cellX, cellY, 63 );
            if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              // The shape is switched back to 63 before the repeat test, and the push measures to
              // the tile's right edge with 1 as pushActor's third argument.
              int push = tileLeft + Level.cellWidth - pointX;
              board.pushActor( index, push, 1, 1 );
              Level.actors[index][6] = 0;
              Level.actors[index][8] -= pointY - tileTop;
            }
          }
        }
        else if ( tile == 62 ) {
          if ( board.tileFlagAt( cellX, cellY + 1 ) == 3 ) {
            result = 100 + side;
          }
        }
        else if ( tile == 61 ) {
          // Same pattern as side 0 with the arguments 55, 60 and 65, and again setAnimation runs
          // only when the id changes.
          int variant = board.slopeVariant( side );
          if ( variant == 0 ) {
            if ( Level.actors[index][0] != board.animationFor( index, 55 ) ) {
              Level.actors[index][0] = board.animationFor( index, 55 );
              Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            }
          } else if ( variant != 0 && Level.actors[index][0] != board.animationFor( index, variant == 3 ? 65 : 60 ) ) {
            int animation = variant == 3 ? 65 : 60;
            Level.actors[index][0] = board.animationFor( index, animation );
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
          }

          if ( Level.actors[index][12] == 1 ) {
            // +speedX here mirrors the -speedX given on side 0 when column 12 is 1.
            Level.actors[index][5] = Level.speedX;
          } else {
            Level.actors[index][5] = 0;
          }
          int shift = pointX - (tileLeft + Level.cellWidth);
          Level.actors[index][7] -= shift;
        }
      }
      else if ( side == 3 ) {
        // Side 3 passes these four tiles straight to handleEdge with the real side and the already
        // computed tile corner, and collide itself changes nothing for them.
        if ( (tile == 64) || (tile == 66) || (tile == 70) || (tile == 73) ) {
          board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
        }
        else if ( tile == 68 ) {
          // Tile 68 is retested as shape 62, and the animation, column 6 and column 8 change only
          // when that overlaps.
          board.setTileShape( cellX, cellY, 62 );
          if ( board.collides( cellX, cellY, pointX, pointY ) ) {
            if ( Level.actors[index][0] != board.animationFor( index, 85 ) ) {
              Level.actors[index][0] = board.animationFor( index, 85 );
              Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            }
            if ( Level.actors[index][12] == 1 ) {
              // Column 12 at 1 gives speedY in column 6 instead of a stop, the vertical
              // counterpart of the speedX rule for tile 61.
              Level.actors[index][6] = Level.speedY;
            } else {
              Level.actors[index][6] = 0;
            }
            // Column 8 is set back by how far pointY lies beyond tileTop + actorHeight + 1.
            int shift = pointY - (tileTop + Level.actorHeight + 1);
            Level.actors[index][8] -= shift;
          }
        }
        else if ( tile == 72 ) {
          board.setTileShape( cellX, cellY, 62 );
          // Only directions 0, 1 and 2 take part; direction 3 leaves the actor as it is.
          if ( board.collides( cellX, cellY, pointX, pointY ) && ((direction == 2) || (direction == 0) || (direction == 1)) ) {
            int hitX = Level.hitPoints[0][0];
            int center = tileLeft + (Level.cellWidth >> 1);
            int width = board.actorSize( Level.actors[index][10], 0 );
            // limit is the horizontal distance from hitPoints[0] to the tile's centre, as a
            // percent of twice actorSize(column 10, 0). For example centre 56, hitX 46 and width
            // 20 give 10 * 100 / 40 = 25, which is folded to 75 below.
            int limit = board.absolute( center - hitX ) * 100 / (width << 1);
            if ( !((Level.actors[index][0] == 169) || (Level.actors[index][0] == 168) || (Level.actors[index][0] == 167) || (Level.actors[index][0] == 166) || (Level.actors[index][0] == 156) ||
              (Level.actors[index][0] == 159) || (Level.actors[index][0] == 161) || (Level.actors[index][0] == 160) || (Level.actors[index][0] == 157) || (Level.actors[index][0] == 158) ||
              (Level.actors[index][0] == 164) || (Level.actors[index][0] == 163) || (Level.actors[index][0] == 162) || (Level.actors[index][0] == 165)) )
            {
              boolean flip = false;
              if ( limit < 50 ) {
                flip = true;
                limit = 100 - limit;
              }
              int ramp = board.rampIndex( Level.actors[index][10], limit );
              if ( ramp != -1 ) {
                int size = Level.actors[index][10];
                // Column 10 is capped at 60 before indexing, so the flipOffsets index never falls
                // below 2 here. A value of 80 would otherwise give 5 - 4 = 1.
                if ( size > 60 ) {
                  size = 60;
                }
                int offset = flip == false ? 0 : Constants.flipOffsets[(5 - size / 20)];
                // +7 picks the rows used for tile 72, after the -1 test.
                ramp += 7;
                Level.actors[index][0] = flip == false ? Constants.rampFrames[ramp][0] : Constants.rampFrames[ramp][0] + offset;
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                Level.actors[index][5] = 0;
                Level.actors[index][6] = 0;
                int shift = pointY - (tileTop + Level.actorHeight + 1);
                Level.actors[index][8] -= shift;
              } else if ( ramp == -1 ) {
                // With no ramp row, handleEdge is called as side 8 when hitPoints[3] lies right of
                // the tile's middle and as side 10 otherwise. With tileLeft 48 and cellWidth 16
                // the middle is 56, so an x of 60 picks side 8.
                if ( Level.hitPoints[3][0] > tileLeft + (Level.cellWidth >> 1) ) {
                  board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, 8 );
                } else {
                  board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, 10 );
                }
              }
            }
            else if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) {
              boolean flip = false;
              if ( limit < 50 ) {
                flip = true;
                limit = 100 - limit;
              }
              int ramp = board.rampIndex( Level.actors[index][10], limit );
              int wA = Constants.rampFrames[ramp][(flip == false ? 2 : 1)];
              int wB = Constants.rampFrames[ramp][(flip == false ? 1 : 2)];
              int w = board.splitValue( Level.actors[index][10], Level.actors[index][17], wA, wB );
              int h = board.firstPart( w );
              int t = board.secondPart( w );
              int freeSlot = board.freeActorSlot();
              int frame = Level.sprites[(1 + Level.actors[index][16])][index].getFrameIndex();
              int[] anchor = new int[5];
              Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 1 );
              int anchorX = anchor[0];
              int anchorY = anchor[1];
              int actorX = Level.actors[index][7];
              int actorY = Level.actors[index][8];
              int pieceSize = (wA <= wB ? wA : wB);
              int pieceValue = (pieceSize == wA ? h : t);
              if ( freeSlot < 15 ) {
                // The new piece gets 4 in the sixth argument and the in-place piece -4, so here
                // the two pieces differ in sign.
                board.spawnActor( freeSlot, 1, pieceSize, 2, 0, 4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              }
              Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 0 );
              anchorX = anchor[0];
              anchorY = anchor[1];
              pieceSize = (wA > wB ? wA : wB);
              pieceValue = (wA > wB ? h : t);
              board.spawnActor( index, 1, pieceSize, 2, 0, -4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              Level.actors[index][6] = 0;
              int shift = pointY - (tileTop + Level.actorHeight + 1);
              Level.actors[index][8] -= shift;
            }
            else {
              // While the current animation is still playing, the actor is only stopped vertically
              // and set back by the same distance as after a ramp start.
              Level.actors[index][6] = 0;
              int shift = pointY - (tileTop + Level.actorHeight + 1);
              Level.actors[index][8] -= shift;
            }
          }
        }
        else if ( tile == 61 ) {
          // Tile 61 on side 3 moves column 8 down. The shift adds half a cell less 2 to the gap up
          // to tileTop + actorHeight + 1: tileTop 16, actorHeight 10, pointY 20 and cellHeight 16
          // give 7 + 6 = 13.
          Level.actors[index][6] = 0;
          int shift = tileTop + Level.actorHeight + 1 - pointY;
          Level.actors[index][8] += shift + ((Level.cellHeight >> 1) - 2);
        }
        else if ( (tile == 63) || (tile == 67) || (tile == 65) || (tile == 74) || (tile == 71) ) {
          // These five tiles stop the actor on side 3 only for direction 2. Column 8 is moved to
          // one and a half cells plus one below the tile's top.
          if ( direction == 2 ) {
            Level.actors[index][6] = 0;
            int shift = tileTop + Level.cellHeight + (Level.cellHeight >> 1) + 1 - pointY;
            Level.actors[index][8] += shift;
          }
        }
        else if ( tile == 62 ) {
          // Tile 62 acts like tile 68 above but without a second shape or overlap test, since the
          // first collides call already used shape 62.
          if ( Level.actors[index][0] != board.animationFor( index, 85 ) ) {
            Level.actors[index][0] = board.animationFor( index, 85 );
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
          }
          if ( Level.actors[index][12] == 1 ) {
            Level.actors[index][6] = Level.speedY;
          } else {
            Level.actors[index][6] = 0;
          }
          int shift = pointY - (tileTop + Level.actorHeight + 1);
          Level.actors[index][8] -= shift;
        }
      }
      else if ( side == 7 ) {
        // Side 7 reports 107 whenever the row above has flag 3, whatever the tile is.
        if ( board.tileFlagAt( cellX, cellY - 1 ) == 3 ) {
          result = 100 + side;
        }
        if ( ((direction == 3) || (direction == 1)) && ((tile == 65) || (tile == 67) || (tile == 75) || (tile == 71) || (tile == 69)) )
        {
          // handleEdge only runs when the cell under hitPoints[8] is none of the same five tiles.
          // Nothing happens while that hit point is still over one of them.
          int probeX = Level.hitPoints[8][0] + Level.scrollX >> 4;
          int probeY = Level.hitPoints[8][1] + Level.scrollY >> 4;
          int nextTile = board.tileAt( probeX, probeY );

          if ( ((nextTile != 65) && (nextTile != 67) && (nextTile != 75) && (nextTile != 71)) && (nextTile != 69) ) {
            board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
          }
        }
      }
      else if ( side == 9 ) {
        if ( (tile == 65) || (tile == 67) || (tile == 74) || (tile == 71) ) {
          // handleEdge runs first. A depth of at least depthLimits[1] in the row above then
          // switches to shape 63 and, on overlap, sends the actor up with -speedY. Column 12
          // becomes 1 whether or not that overlap happened.
          board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
          if ( board.depthAt( cellX, cellY - 1 ) >= Constants.depthLimits[1] ) {
            board.setTileShape( cellX, cellY, 63 );
            if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              Level.actors[index][6] = (-Level.speedY);
              int shift = pointY - (tileTop + (Level.cellHeight >> 1) - 1);
              Level.actors[index][8] -= shift;
            }
            Level.actors[index][12] = 1;
          }
        }
        else if ( tile == 69 ) {
          // Tile 69 is retested as shape 63, and animation 90 is set only on overlap.
          board.setTileShape( cellX, cellY, 63 );
          if ( board.collides( cellX, cellY, pointX, pointY ) ) {
            if ( Level.actors[index][0] != board.animationFor( index, 90 ) ) {
              Level.actors[index][0] = board.animationFor( index, 90 );
              Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            }
            // Column 12 is written before it is read, so reaching the depth limit makes this same
            // call move the actor with -speedY.
            if ( board.depthAt( cellX, cellY - 1 ) >= Constants.depthLimits[1] ) {
              Level.actors[index][12] = 1;
            }
            if ( Level.actors[index][12] == 1 ) {
              Level.actors[index][6] = (-Level.speedY);
            } else {
              Level.actors[index][6] = 0;
            }
            int shift = pointY - (tileTop + Level.actorHeight - 1);
            Level.actors[index][8] -= shift;
          } else if ( board.depthAt( cellX, cellY - 1 ) >= Constants.depthLimits[1] ) {
            Level.actors[index][12] = 1;
          }
        }
        else if ( tile == 61 ) {
          Level.actors[index][6] = 0;
          // Column 8 is moved to one pixel above the cell above the tile: pointY 20, tileTop 32
          // and cellHeight 16 give 32 - 17 = 15, so 5 is subtracted.
          int shift = pointY - (tileTop - (Level.cellHeight + 1));
          Level.actors[index][8] -= shift;
        }
        else if ( tile == 75 ) {
          // Tile 75 on side 9 follows the side-3 tile 72 path with excluded ids 184 to 197, a +21
          // row shift and directions 0, 1 and 3.
          board.setTileShape( cellX, cellY, 63 );
          if ( board.collides( cellX, cellY, pointX, pointY ) && ((direction == 3) || (direction == 0) || (direction == 1)) ) {
            int hitX = Level.hitPoints[0][0];
            int center = tileLeft + (Level.cellWidth >> 1);
            int width = board.actorSize( Level.actors[index][10], 0 );
            int limit = board.absolute( center - hitX ) * 100 / (width << 1);
            if ( !((Level.actors[index][0] == 197) || (Level.actors[index][0] == 196) || (Level.actors[index][0] == 195) || (Level.actors[index][0] == 194) || (Level.actors[index][0] == 184) ||
              (Level.actors[index][0] == 187) || (Level.actors[index][0] == 186) || (Level.actors[index][0] == 188) || (Level.actors[index][0] == 185) || (Level.actors[index][0] == 189) ||
              (Level.actors[index][0] == 192) || (Level.actors[index][0] == 191) || (Level.actors[index][0] == 190) || (Level.actors[index][0] == 193)) )
            {
              boolean flip = false;
              if ( limit < 50 ) {
                flip = true;
                limit = 100 - limit;
              }
              int ramp = board.rampIndex( Level.actors[index][10], limit );
              if ( ramp != -1 ) {
                // The same cap of 60 keeps the flipOffsets index at 2 or more.
                int size = Level.actors[index][10];
                if ( size > 60 ) {
                  size = 60;
                }
                int offset = flip == false ? 0 : Constants.flipOffsets[(5 - size / 20)];
                ramp += 21;
                Level.actors[index][0] = flip == false ? Constants.rampFrames[ramp][0] : Constants.rampFrames[ramp][0] + offset;
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                Level.actors[index][5] = 0;
                Level.actors[index][6] = 0;
                int shift = pointY - (tileTop + Level.actorHeight - 1);
                Level.actors[index][8] -= shift;
              } else if ( ramp == -1 ) {
                // The ramp fallback tests hitPoints[9] against the tile's middle here, where side
                // 3 used hitPoints[3].
                if ( Level.hitPoints[9][0] > tileLeft + (Level.cellWidth >> 1) ) {
                  board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, 8 );
                } else {
                  board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, 10 );
                }
              }
            }
            else if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) {
              boolean flip = false;
              if ( limit < 50 ) {
                flip = true;
                limit = 100 - limit;
              }
              int ramp = board.rampIndex( Level.actors[index][10], limit );
              int wA = Constants.rampFrames[ramp][(flip == false ? 2 : 1)];
              int wB = Constants.rampFrames[ramp][(flip == false ? 1 : 2)];
              int w = board.splitValue( Level.actors[index][10], Level.actors[index][17], wA, wB );
              int h = board.firstPart( w );
              int t = board.secondPart( w );
              int freeSlot = board.freeActorSlot();
              int frame = Level.sprites[(1 + Level.actors[index][16])][index].getFrameIndex();
              int[] anchor = new int[5];
              Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 1 );
              int anchorX = anchor[0];
              int anchorY = anchor[1];
              int actorX = Level.actors[index][7];
              int actorY = Level.actors[index][8];
              int pieceSize = (wA <= wB ? wA : wB);
              int pieceValue = (pieceSize == wA ? h : t);
              if ( freeSlot < 15 ) {
                // Both pieces get 3, 0, -4 after their size, so unlike the side-3 split they share
                // the same sign.
                board.spawnActor( freeSlot, 1, pieceSize, 3, 0, -4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              }
              Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 0 );
              anchorX = anchor[0];
              anchorY = anchor[1];
              pieceSize = (wA > wB ? wA : wB);
              pieceValue = (wA > wB ? h : t);
              board.spawnActor( index, 1, pieceSize, 3, 0, -4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              Level.actors[index][6] = 0;
              // Column 8 is set back to tileTop + actorHeight - 1, two pixels higher than the
              // side-3 target of + 1.
              int shift = pointY - (tileTop + Level.actorHeight - 1);
              Level.actors[index][8] -= shift;
            }
            else {
              Level.actors[index][6] = 0;
              int shift = pointY - (tileTop + Level.actorHeight - 1);
              Level.actors[index][8] -= shift;
            }
          }
        }
        else if ( tile == 63 ) {
          // Tile 63 repeats the tile 69 logic with a different target for column 8: one pixel
          // above the tile's middle instead of tileTop + actorHeight - 1.
          board.setTileShape( cellX, cellY, 63 );
          if ( board.collides( cellX, cellY, pointX, pointY ) ) {
            if ( Level.actors[index][0] != board.animationFor( index, 90 ) ) {
              Level.actors[index][0] = board.animationFor( index, 90 );
              Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            }
            if ( board.depthAt( cellX, cellY - 1 ) >= Constants.depthLimits[1] ) {
              Level.actors[index][12] = 1;
            }
            if ( Level.actors[index][12] == 1 ) {
              Level.actors[index][6] = (-Level.speedY);
            } else {
              Level.actors[index][6] = 0;
            }
            int shift = pointY - (tileTop + (Level.cellHeight >> 1) - 1);
            Level.actors[index][8] -= shift;
          } else if ( board.depthAt( cellX, cellY - 1 ) >= Constants.depthLimits[1] ) {
            Level.actors[index][12] = 1;
          }
        }
        else if ( ((tile == 66) || (tile == 62) || (tile == 64)) && direction == 3 ) {
          // Tiles 66, 62 and 64 act only for direction 3, setting animation 90, clearing column 6
          // and moving column 8 above the cell above the tile.
          if ( Level.actors[index][0] != board.animationFor( index, 90 ) ) {
            Level.actors[index][0] = board.animationFor( index, 90 );
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
          }
          Level.actors[index][6] = 0;
          int shift = pointY - (tileTop - (Level.cellHeight + 1));
          Level.actors[index][8] -= shift;
        }
      }
      else if ( (side == 4) || (side == 2) ) {
        // Side 4 takes its horizontal span from hitPoints[6] to hitPoints[3], and side 2 from
        // hitPoints[3] to hitPoints[0]. The full handling below needs this span to start left of
        // tileLeft and reach the tile's right edge.
        int edgeStart = Level.hitPoints[6][0];
        int edgeEnd = Level.hitPoints[3][0];
        if ( side == 2 ) {
          edgeStart = Level.hitPoints[3][0];
          edgeEnd = Level.hitPoints[0][0];
        }
        if ( tile == 72 ) {
          // The shape is set to 62 before the span test, so it stays 62 on the handleEdge path as
          // well.
          board.setTileShape( cellX, cellY, 62 );
          if ( edgeStart < tileLeft && edgeEnd >= tileLeft + Level.cellWidth ) {
            // Only direction 2 reaches the ramp and split code; other directions with the span
            // covering the cell do nothing.
            if ( board.collides( cellX, cellY, pointX, pointY ) && direction == 2 ) {
              int hitX = Level.hitPoints[0][0];
              int center = tileLeft + (Level.cellWidth >> 1);
              int width = board.actorSize( Level.actors[index][10], 0 );
              int limit = board.absolute( center - hitX ) * 100 / (width << 1);
              if ( !((Level.actors[index][0] == 169) || (Level.actors[index][0] == 168) || (Level.actors[index][0] == 167) || (Level.actors[index][0] == 166) || (Level.actors[index][0] == 156) ||
                (Level.actors[index][0] == 159) || (Level.actors[index][0] == 161) || (Level.actors[index][0] == 160) || (Level.actors[index][0] == 157) || (Level.actors[index][0] == 158) ||
                (Level.actors[index][0] == 164) || (Level.actors[index][0] == 163) || (Level.actors[index][0] == 162) || (Level.actors[index][0] == 165)) )
              {
                boolean flip = false;
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                if ( ramp != -1 ) {
                  // No cap on column 10 is applied here, unlike the side-3 tile 72 case, so the
                  // flipOffsets index is taken from the raw value.
                  int offset = flip == false ? 0 : Constants.flipOffsets[(5 - (Level.actors[index][10] / 20))];
                  ramp += 7;
                  Level.actors[index][0] = flip == false ? Constants.rampFrames[ramp][0] : Constants.rampFrames[ramp][0] + offset;
                  Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                  Level.actors[index][5] = 0;
                  Level.actors[index][6] = 0;
                }
              }
              else if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) {
                boolean flip = false;
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                int wA = Constants.rampFrames[ramp][(flip == false ? 2 : 1)];
                int wB = Constants.rampFrames[ramp][(flip == false ? 1 : 2)];
                int w = board.splitValue( Level.actors[index][10], Level.actors[index][17], wA, wB );
                int h = board.firstPart( w );
                int t = board.secondPart( w );
                int freeSlot = board.freeActorSlot();
                int frame = Level.sprites[(1 + Level.actors[index][16])][index].getFrameIndex();
                int[] anchor = new int[5];
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 1 );
                int anchorX = anchor[0];
                int anchorY = anchor[1];
                int actorX = Level.actors[index][7];
                int actorY = Level.actors[index][8];
                int pieceSize = (wA <= wB ? wA : wB);
                int pieceValue = (pieceSize == wA ? h : t);
                if ( freeSlot < 15 ) {
                  board.spawnActor( freeSlot, 1, pieceSize, 2, 0, 4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
                }
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 0 );
                anchorX = anchor[0];
                anchorY = anchor[1];
                pieceSize = (wA > wB ? wA : wB);
                pieceValue = (wA > wB ? h : t);
                board.spawnActor( index, 1, pieceSize, 2, 0, -4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              }
              // Column 6 is cleared and column 8 set back on every direction-2 overlap, whether a
              // ramp started, a split ran or neither happened.
              Level.actors[index][6] = 0;
              int shift = pointY - (tileTop + Level.actorHeight + 1);
              Level.actors[index][8] -= shift;
            }
          } else {
            // When the span does not cover the cell, handleEdge runs only if the cell under
            // hitPoints[3] is not also tile 72 and the direction is 0, 1 or 2.
            int probeX = Level.hitPoints[3][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[3][1] + Level.scrollY >> 4;
            if ( board.tileAt( probeX, probeY ) != 72 && ((direction == 2) || (direction == 0) || (direction == 1)) ) {
              board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
            }
          }
        }
        else if ( tile == 68 ) {
          // Tile 68 only changes shape once the span covers the cell; otherwise the shape from the
          // first test stays in place.
          if ( edgeStart < tileLeft && edgeEnd >= tileLeft + Level.cellWidth ) {
            board.setTileShape( cellX, cellY, 62 );
            if ( board.collides( cellX, cellY, pointX, pointY ) ) {
              if ( Level.actors[index][0] != board.animationFor( index, 85 ) ) {
                Level.actors[index][0] = board.animationFor( index, 85 );
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
              }
              Level.actors[index][6] = 0;
              int shift = pointY - (tileTop + Level.actorHeight + 1);
              Level.actors[index][8] -= shift;
            }
          } else {
            int probeX = Level.hitPoints[3][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[3][1] + Level.scrollY >> 4;
            // Outside the full span, tile 68 goes to handleEdge in any direction unless
            // hitPoints[3] is still over tile 68.
            if ( board.tileAt( probeX, probeY ) != 68 ) {
              board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
            }
          }
        }
        else if ( tile == 61 && edgeStart < tileLeft && edgeEnd >= tileLeft + Level.cellWidth ) {
          // Tile 61 across the full span moves column 8 down for direction 2, by half a cell more
          // than the gap up to tileTop + actorHeight + 1, and up for direction 3.
          if ( direction == 2 ) {
            Level.actors[index][6] = 0;
            int shift = tileTop + Level.actorHeight + 1 - pointY;
            Level.actors[index][8] += shift + (Level.cellHeight >> 1);
          } else if ( direction == 3 ) {
            Level.actors[index][6] = 0;
            int shift = pointY - (tileTop - (Level.cellHeight + 1));
            Level.actors[index][8] -= shift;
          }
        }
        else if ( (tile == 64) || (tile == 66) || (tile == 70) || (tile == 73) ) {
          // These four tiles go to handleEdge only once the cell under hitPoints[3] is none of
          // them, with no direction test.
          int probeX = Level.hitPoints[3][0] + Level.scrollX >> 4;
          int probeY = Level.hitPoints[3][1] + Level.scrollY >> 4;
          int nextTile = board.tileAt( probeX, probeY );
          if ( (nextTile != 64) && (nextTile != 66) && (nextTile != 70) && (nextTile != 73) ) {
            board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
          }
        }
      }
      else if ( side == 1 ) {
        if ( tile == 62 ) {
          // Tile 62 on side 1 was tested as shape 61, and its whole result comes from checkBelow
          // on the next row down.
          result = board.checkBelow( cellX, cellY + 1, side );
        }
        else if ( (tile == 66) || (tile == 72) || (tile == 73) || (tile == 68) ) {
          if ( (direction != 2) && (direction != 0) ) {
            if ( (direction == 1) || (direction == 3) ) {
              int hitY = Level.hitPoints[3][1];
              int push = board.absolute( hitY - (tileTop + 6) );
              // The push follows the same 6-pixel depth rule as tile 72 on side 0, and it applies
              // here to all four tiles for directions 1 and 3.
              if ( hitY <= tileTop + 6 ) {
                board.pushActor( index, push, 3, 1 );
                Level.actors[index][5] = 0;
                Level.actors[index][7] -= pointX - (tileLeft - 1);
              }
            }
          } else {
            // For directions 0 and 2, handleEdge runs once the cell under hitPoints[2] is none of
            // the four tiles.
            int probeX = Level.hitPoints[2][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[2][1] + Level.scrollY >> 4;
            int nextTile = board.tileAt( probeX, probeY );
            if ( (nextTile != 66) && (nextTile != 72) && (nextTile != 73) && (nextTile != 68) ) {
              board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
            }
          }
        }
      }
      else if ( side == 5 ) {
        if ( tile == 62 ) {
          // Side 5 mirrors side 1, with the area mark from side 6 and a result from checkBelow on
          // every direction 0 or 3 path.
          result = board.checkBelow( cellX, cellY + 1, side );
        }
        else if ( (tile == 64) || (tile == 72) || (tile == 70) || (tile == 68) ) {
          if ( (direction != 2) && (direction != 1) ) {
            if ( (direction == 0) || (direction == 3) ) {
              int width = board.actorSize( Level.actors[index][10], 0 );
              int height = board.actorSize( Level.actors[index][10], 1 );
              // The area mark is made before the depth test, so it happens even when no push
              // follows.
              board.markArea( Level.actors[index][7] - Level.scrollX, Level.actors[index][8] - Level.scrollY - (height + 2), width, height );
              int hitY = Level.hitPoints[3][1];
              int push = board.absolute( hitY - (tileTop + 6) );
              if ( hitY <= tileTop + 6 ) {
                board.pushActor( index, push, 3, 1 );
                Level.actors[index][5] = 0;
                int shift = pointX - (tileLeft + Level.cellWidth);
                Level.actors[index][7] -= shift;
              }
              // checkBelow's result is kept even when the push was skipped because hitPoints[3]
              // was too deep.
              result = board.checkBelow( cellX, cellY + 1, side );
            }
          } else {
            // For directions 1 and 2, handleEdge runs once hitPoints[4]'s cell is none of the four
            // tiles.
            int probeX = Level.hitPoints[4][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[4][1] + Level.scrollY >> 4;
            int nextTile = board.tileAt( probeX, probeY );
            if ( (nextTile != 64) && (nextTile != 72) && (nextTile != 70) && (nextTile != 68) ) {
              board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
            }
          }
        }
      }
      else if ( (side == 8) || (side == 10) ) {
        // The row-above flag gives 108 or 110 before the tile is examined, and a later branch
        // never clears it.
        if ( board.tileFlagAt( cellX, cellY - 1 ) == 3 ) {
          result = 100 + side;
        }
        // Side 8 spans hitPoints[6] to hitPoints[9], and side 10 spans hitPoints[9] to
        // hitPoints[0].
        int edgeStart = Level.hitPoints[6][0];
        int edgeEnd = Level.hitPoints[9][0];
        if ( side == 10 ) {
          edgeStart = Level.hitPoints[9][0];
          edgeEnd = Level.hitPoints[0][0];
        }
        if ( tile == 75 ) {
          // Shape 63 is set before the span test, so the handleEdge path below also sees shape 63.
          board.setTileShape( cellX, cellY, 63 );
          if ( edgeStart < tileLeft && edgeEnd >= tileLeft + Level.cellWidth ) {
            // Only direction 3 reaches the ramp and split code for tile 75 on these sides.
            if ( board.collides( cellX, cellY, pointX, pointY ) && direction == 3 ) {
              int hitX = Level.hitPoints[0][0];
              int center = tileLeft + (Level.cellWidth >> 1);
              int width = board.actorSize( Level.actors[index][10], 0 );
              int limit = board.absolute( center - hitX ) * 100 / (width << 1);
              if ( !((Level.actors[index][0] == 197) || (Level.actors[index][0] == 196) || (Level.actors[index][0] == 195) || (Level.actors[index][0] == 194) || (Level.actors[index][0] == 184) ||
                (Level.actors[index][0] == 187) || (Level.actors[index][0] == 186) || (Level.actors[index][0] == 188) || (Level.actors[index][0] == 185) || (Level.actors[index][0] == 189) ||
                (Level.actors[index][0] == 192) || (Level.actors[index][0] == 191) || (Level.actors[index][0] == 190) || (Level.actors[index][0] == 193)) )
              {
                boolean flip = false;
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                if ( ramp != -1 ) {
                  int offset = flip == false ? 0 : Constants.flipOffsets[(5 - (Level.actors[index][10] / 20))];
                  ramp += 21;
                  Level.actors[index][0] = flip == false ? Constants.rampFrames[ramp][0] : Constants.rampFrames[ramp][0] + offset;
                  Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                  Level.actors[index][5] = 0;
                  Level.actors[index][6] = 0;
                }
              }
              else if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) {
                boolean flip = false;
                if ( limit < 50 ) {
                  flip = true;
                  limit = 100 - limit;
                }
                int ramp = board.rampIndex( Level.actors[index][10], limit );
                int wA = Constants.rampFrames[ramp][(flip == false ? 2 : 1)];
                int wB = Constants.rampFrames[ramp][(flip == false ? 1 : 2)];
                int w = board.splitValue( Level.actors[index][10], Level.actors[index][17], wA, wB );
                int h = board.firstPart( w );
                int t = board.secondPart( w );
                int freeSlot = board.freeActorSlot();
                int frame = Level.sprites[(1 + Level.actors[index][16])][index].getFrameIndex();
                int[] anchor = new int[5];
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 1 );
                int anchorX = anchor[0];
                int anchorY = anchor[1];
                int actorX = Level.actors[index][7];
                int actorY = Level.actors[index][8];
                int pieceSize = (wA <= wB ? wA : wB);
                int pieceValue = (pieceSize == wA ? h : t);
                if ( freeSlot < 15 ) {
                  board.spawnActor( freeSlot, 1, pieceSize, 2, 0, -4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
                }
                Level.spriteSets[(1 + Level.actors[index][16])].getAnchor( frame, 0, anchor, 0 );
                anchorX = anchor[0];
                anchorY = anchor[1];
                pieceSize = (wA > wB ? wA : wB);
                pieceValue = (wA > wB ? h : t);
                board.spawnActor( index, 1, pieceSize, 2, 0, -4, (actorX + anchorX), (actorY + anchorY), Level.actors[index][16], pieceValue );
              }
              Level.actors[index][6] = 0;
              // As in the other tile 75 paths, column 8 is set back to tileTop + actorHeight - 1.
              int shift = pointY - (tileTop + Level.actorHeight - 1);
              Level.actors[index][8] -= shift;
            }
          } else {
            int probeX = Level.hitPoints[9][0] + Level.scrollX >> 4;
            int probeY = Level.hitPoints[9][1] + Level.scrollY >> 4;
            // Outside the full span, handleEdge runs only once hitPoints[9]'s cell is not tile 75
            // and the direction is 0, 1 or 3.
            if ( board.tileAt( probeX, probeY ) != 75 && ((direction == 3) || (direction == 0) || (direction == 1)) ) {
              board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
            }
          }
        }
        else if ( tile == 69 ) {
          int probeX = Level.hitPoints[9][0] + Level.scrollX >> 4;
          int probeY = Level.hitPoints[9][1] + Level.scrollY >> 4;
          // Tile 69 never moves the actor directly on sides 8 and 10; it only goes to handleEdge
          // once hitPoints[9] has left tile 69.
          if ( board.tileAt( probeX, probeY ) != 69 && ((direction == 3) || (direction == 0) || (direction == 1)) ) {
            board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
          }
        }
        else if ( tile == 61 && edgeStart < tileLeft && edgeEnd >= tileLeft + Level.cellWidth ) {
          // Tile 61 across the full span stops the actor vertically above the cell above the tile,
          // with no direction test.
          Level.actors[index][6] = 0;
          int shift = pointY - (tileTop - (Level.cellHeight + 1));
          Level.actors[index][8] -= shift;
        }
        else if ( (tile == 65) || (tile == 67) || (tile == 74) || (tile == 71) ) {
          int probeX = Level.hitPoints[9][0] + Level.scrollX >> 4;
          int probeY = Level.hitPoints[9][1] + Level.scrollY >> 4;
          int nextTile = board.tileAt( probeX, probeY );
          if ( (nextTile != 65) && (nextTile != 67) && (nextTile != 74) && (nextTile != 71) && ((direction == 3) || (direction == 0) || (direction == 1)) ) {
            board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
          }
        }
        else if ( tile == 63 && board.depthAt( cellX, cellY - 1 ) >= Constants.depthLimits[1] ) {
          // Tile 63 with a deep enough row above only sets column 12 to 1 and does not move the
          // actor.
          Level.actors[index][12] = 1;
        }
      }
      else if ( side == 11 ) {
        if ( board.tileFlagAt( cellX, cellY - 1 ) == 3 ) {
          // Side 11 reports 111 on a flag of 3 in the row above, before the tile test.
          result = 100 + side;
        }
        if ( (tile == 65) || (tile == 67) || (tile == 75) || (tile == 74) || (tile == 69) ) {
          // handleEdge runs for directions 0 and 3 once the cell under hitPoints[10] is none of
          // the five tiles.
          int probeX = Level.hitPoints[10][0] + Level.scrollX >> 4;
          int probeY = Level.hitPoints[10][1] + Level.scrollY >> 4;
          int nextTile = board.tileAt( probeX, probeY );
          if ( (nextTile != 65) && (nextTile != 67) && (nextTile != 75) && (nextTile != 74) && (nextTile != 69) && ((direction == 3) || (direction == 0)) ) {
            board.handleEdge( cellX, cellY, pointX, index, tile, tileLeft, tileTop, side );
          }
        }
      }
    }

    // Sides that match no branch, and tiles that match no case within a side, return whatever
    // result was set, usually 0.
    return result;
  }

  /**
   * Runs one input step for the actor in slot index, or, while frozen, only waits for a key.
   * Column 4 selects the case, and states other than 8, 18, 1 and 0 do nothing. In every case key
   * 2 gives heading 0 and subtracts speedX from column 5, and key 8 gives heading 1 and adds it.
   * Key 6 gives heading 2 and subtracts speedY from column 6, and key 4 gives heading 3 and adds
   * it.
   */
  public void handleInput( int index ) {
    // While frozen, index is ignored and no actor is moved.
    if ( Level.frozen )
    {
      // Any key both unfreezes the game and rewrites the actor slots in the same call, so the
      // first unfrozen step comes on the next call.
      if ( board.isAnyKeyPressed() )
      {
        Level.frozen = false;
        // Fifteen slots, the same bound as freeSlot < 15 in collide. A slot counts as used when [10] is
        // nonzero; slots in state 3 keep their state and animation.
        for ( int actor = 0; actor < 15; actor++ ) {
          if ( Level.actors[actor][10] != 0 ) {
            if ( Level.actors[actor][4] != 3 ) {
              // State 16 and animation 135 are written together, and setAnimation follows so each
              // slot's sprite in layer 1 + column 16 shows the new id.
              Level.actors[actor][4] = 16;
              Level.actors[actor][0] = 135;
              Level.sprites[(1 + Level.actors[actor][16])][actor].setAnimation( Level.actors[actor][0] );
            }
          }
        }
      }
    }
    else {
      switch ( Level.actors[index][4] )
      {
        case 8: {
          // facing comes from the current animation id and Level.viewMode. Keys 2 and 8, which
          // change column 5, need facing 0 or 1, and keys 6 and 4, which change column 6, need
          // facing 2 or 3.
          int facing = board.facingOf( Level.actors[index][0], Level.viewMode );

          // The first key that passes its test wins and break skips the rest, so with keys 2 and 8
          // both held only key 2 is used.
          if ( board.isKeyDown( 2 ) && ((facing == 1) || (facing == 0)) ) {
            Level.actors[index][3] = 0;
            Level.actors[index][4] = 1;
            Level.actors[index][0] = board.animationFor( index, 5 );
            // Velocity is added to rather than replaced, and state 1 is set so that later calls
            // take case 1.
            Level.actors[index][5] += -Level.speedX;
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            break;
          }
          if ( board.isKeyDown( 8 ) && ((facing == 1) || (facing == 0)) ) {
            Level.actors[index][3] = 1;
            Level.actors[index][4] = 1;
            Level.actors[index][0] = board.animationFor( index, 5 );
            Level.actors[index][5] += Level.speedX;
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            break;
          }
          if ( board.isKeyDown( 6 ) && ((facing == 2) || (facing == 3)) ) {
            Level.actors[index][3] = 2;
            Level.actors[index][4] = 1;
            Level.actors[index][0] = board.animationFor( index, 5 );
            Level.actors[index][6] += (-Level.speedY);
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
            break;
          }
          if ( board.isKeyDown( 4 ) && ((facing == 2) || (facing == 3)) ) {
            Level.actors[index][3] = 3;
            Level.actors[index][4] = 1;
            Level.actors[index][0] = board.animationFor( index, 5 );
            Level.actors[index][6] += Level.speedY;
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
          }
          break;
        }
        case 18:
          // State 18 changes heading and velocity without touching state or animation. A key that
          // would reverse the heading is ignored: key 2 does nothing while the heading is 1, and
          // key 6 does nothing while it is 3.
          if ( board.isKeyDown( 2 ) && Level.actors[index][3] != 1 ) {
            Level.actors[index][3] = 0;
            Level.actors[index][5] += -Level.speedX;
            break;
          }
          if ( board.isKeyDown( 8 ) && Level.actors[index][3] != 0 ) {
            Level.actors[index][3] = 1;
            Level.actors[index][5] += Level.speedX;
            break;
          }
          if ( board.isKeyDown( 6 ) && Level.actors[index][3] != 3 ) {
            Level.actors[index][3] = 2;
            Level.actors[index][6] += (-Level.speedY);
            break;
          }
          if ( board.isKeyDown( 4 ) && Level.actors[index][3] != 2 ) {
            Level.actors[index][3] = 3;
            Level.actors[index][6] += Level.speedY;
          }
          break;
        case 1: {
          // k is the animationFor argument for every animation this case sets.
          int k = 5;
          // The old heading is copied to column 9 before any key can change it, but a heading of
          // -1 is not copied.
          if ( Level.actors[index][3] != -1 ) {
            Level.actors[index][9] = Level.actors[index][3];
          }
          int newDirection = Level.actors[index][3];
          // Keys are checked in the order 2, 8, 6, 4 and the first held key decides. newDirection
          // starts as the current heading, so no key means no turn.
          if ( board.isKeyDown( 2 ) ) {
            newDirection = 0;
          } else if ( board.isKeyDown( 8 ) ) {
            newDirection = 1;
          } else if ( board.isKeyDown( 6 ) ) {
            newDirection = 2;
          } else if ( board.isKeyDown( 4 ) ) {
            newDirection = 3;
          } else
            Level.actors[index][4] = 0;
          // With no key, state 0 has just been written but the rest of this case still runs.
          // newDirection equals the heading, so control goes to steerActor.
          if ( newDirection != Level.actors[index][3] )
          {
            Level.actors[index][3] = newDirection;
            // A turn clears the velocity across the new heading when the animation is not already
            // animationFor(k): headings 0 and 1 clear column 6, and 2 and 3 clear column 5. Column
            // 11 is reset to 0 on every turn.
            switch ( newDirection ) {
              case 0:
                if ( Level.actors[index][0] != board.animationFor( index, k ) ) {
                  Level.actors[index][6] = 0;
                }
                Level.actors[index][4] = 1;
                Level.actors[index][0] = board.animationFor( index, k );
                Level.actors[index][5] += -Level.speedX;
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                Level.actors[index][11] = 0;
                break;
              case 1:
                if ( Level.actors[index][0] != board.animationFor( index, k ) ) {
                  Level.actors[index][6] = 0;
                }
                if ( Level.actors[index][0] == board.animationFor( index, k + 50 ) ) {
                  Level.actors[index][0] = board.animationFor( index, k + 50 );
                }
                else if ( Level.actors[index][0] == board.animationFor( index, k ) ) { Level.actors[index][0] = board.animationFor( index, k );
                }Level.actors[index][5] += Level.speedX;
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                Level.actors[index][11] = 0;
                break;
              case 2:
                if ( Level.actors[index][0] != board.animationFor( index, k ) ) {
                  Level.actors[index][5] = 0;
                }
                Level.actors[index][4] = 1;
                if ( Level.actors[index][0] == board.animationFor( index, k ) ) { Level.actors[index][0] = board.animationFor( index, k );
                }Level.actors[index][6] += (-Level.speedY);
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                Level.actors[index][11] = 0;
                break;
              case 3:
                if ( Level.actors[index][0] != board.animationFor( index, k ) ) {
                  Level.actors[index][5] = 0;
                }

                if ( Level.actors[index][0] == board.animationFor( index, k ) ) { Level.actors[index][0] = board.animationFor( index, k );
                }Level.actors[index][4] = 1;
                Level.actors[index][0] = board.animationFor( index, k );
                Level.actors[index][6] += Level.speedY;
                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                Level.actors[index][11] = 0;
            }
          }
          else
          {
            // Holding the same key, or none, calls steerActor toward Level.focusX and
            // Level.focusY, passing column 12.
            board.steerActor( index, Level.focusX, Level.focusY, Level.actors[index][12] );
          }

          // The animation bookkeeping below runs only in view mode 0.
          if ( Level.viewMode == 0 ) {
            if ( (Level.actors[index][0] >= 55) && (Level.actors[index][0] <= 94) ) {
              // band is 0 for ids 55 to 69, 1 for 70 to 84, 2 for 85 to 89 and 3 for 90 to 94. The
              // outer test limits the id to 55 to 94, so one of these is always chosen. The groups
              // line up with the arguments collide passes to animationFor: 55, 60 and 65 on side
              // 6, 70, 75 and 80 on side 0, 85 on side 3 and 90 on side 9.
              int band = -1;
              if ( (Level.actors[index][0] >= 55) && (Level.actors[index][0] <= 69) ) {
                band = 0;
              } else {
                if ( (Level.actors[index][0] >= 70) && (Level.actors[index][0] <= 84) ) {
                  band = 1;
                } else {
                  if ( (Level.actors[index][0] > 84) && (Level.actors[index][0] <= 89) ) {
                    band = 2;
                  } else {
                    if ( Level.actors[index][0] > 89 ) {
                      band = 3;
                    }
                  }
                }
              }
              // When the heading no longer matches the band, 40 is added. For example id 72 is in
              // band 1, and with heading 0 it becomes 112, which falls in the 95 to 134 range
              // handled next.
              if ( Level.actors[index][3] != band ) {
                Level.actors[index][0] += 40;

                Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
              }
            } else { if ( (Level.actors[index][0] >= 95) && (Level.actors[index][0] <= 134) ) {
                // Ids 95 to 134 return to animationFor(k) once they reach the length table gives
                // them.
                if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) {
                  Level.actors[index][0] = board.animationFor( index, k );
                  Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                }
              } else { if ( (Level.actors[index][0] >= 198) && (Level.actors[index][0] <= 297) ) { if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= 400 ) {
                    // Ids 198 to 297 return after a fixed 400 frames instead of a table length.
                    Level.actors[index][0] = board.animationFor( index, k );
                    Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                  }
                } else if ( (Level.actors[index][0] == board.animationFor( index, 303 ) || Level.actors[index][0] == board.animationFor( index, 313 )) && (Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] )) )
                {
                  // The ids returned for arguments 303 and 313 also return to animationFor(k) once
                  // they reach their table length.
                  Level.actors[index][0] = board.animationFor( index, k );
                  Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );
                }
              }
            }
          }
          break;
        }
        case 0: {
          // k starts at -1, which means the animation is left alone; any other value at the end is
          // passed to animationFor.
          int k = -1;

          // Keys are checked in the order 2, 8, 6, 4 again. Each one sets state 1, and k becomes 5
          // only while the actor shows animationFor(0).
          if ( board.isKeyDown( 2 ) ) {
            Level.actors[index][3] = 0;
            Level.actors[index][4] = 1;
            if ( Level.actors[index][0] == board.animationFor( index, 0 ) ) { k = 5;
            }Level.actors[index][5] += -Level.speedX;
          } else if ( board.isKeyDown( 8 ) ) {
            Level.actors[index][3] = 1;
            Level.actors[index][4] = 1;
            if ( Level.actors[index][0] == board.animationFor( index, 0 ) ) { k = 5;
            }Level.actors[index][5] += Level.speedX;
          } else if ( board.isKeyDown( 6 ) ) {
            Level.actors[index][3] = 2;
            Level.actors[index][4] = 1;
            if ( Level.actors[index][0] == board.animationFor( index, 0 ) ) { k = 5;
            }Level.actors[index][6] += (-Level.speedY);
          } else if ( board.isKeyDown( 4 ) ) {
            Level.actors[index][3] = 3;
            Level.actors[index][4] = 1;
            if ( Level.actors[index][0] == board.animationFor( index, 0 ) ) { k = 5;
            }Level.actors[index][6] += Level.speedY;
          }
          else {
            // With no key, velocities decay toward zero on every tenth value of column 13 when
            // column 12 is 1, and on every fifth value otherwise. The counter goes up on every
            // idle call either way.
            if ( Level.actors[index][12] == 1 )
            {
              if ( Level.actors[index][13] % 10 == 0 )
              {
                // The heading saved in column 9 is restored and steerActor called only once both
                // velocity columns are 0 and column 9 is not -1.
                if ( (Level.actors[index][9] != -1) && (Level.actors[index][5] == 0) && (Level.actors[index][6] == 0) )
                {
                  Level.actors[index][3] = Level.actors[index][9];

                  board.steerActor( index, Level.focusX, Level.focusY, Level.actors[index][12] );
                }
                // The casts keep only the low 8 bits, so values outside -128 to 127 wrap: 130
                // becomes -126.
                byte velocityX = (byte) Level.actors[index][5];
                byte velocityY = (byte) Level.actors[index][6];

                if ( velocityY != 0 ) {
                  // Column 6 moves one step toward zero and column 5 moves by speedX: with speedX
                  // 2, a column 5 of 6 goes 4, 2, 0 over three decay steps.
                  velocityY = velocityY < 0 ? (byte)(velocityY + 1) : (byte)(velocityY - 1);
                }

                if ( velocityX != 0 ) {
                  if ( velocityX < 0 ) {
                    velocityX += Level.speedX;
                  } else if ( velocityX > 0 ) {
                    velocityX -= Level.speedX;
                  }
                }

                // The cast bytes are written back, so a column value outside -128 to 127 is
                // changed on the first decay step.
                Level.actors[index][6] = velocityY;
                Level.actors[index][5] = velocityX;

                Level.actors[index][13]++;
              }
              else {
                // Between tenth steps the counter still advances and the same restore-and-steer
                // test runs.
                Level.actors[index][13]++;

                if ( (Level.actors[index][9] != -1) && (Level.actors[index][5] == 0) && (Level.actors[index][6] == 0) )
                {
                  Level.actors[index][3] = Level.actors[index][9];
                  board.steerActor( index, Level.focusX, Level.focusY, Level.actors[index][12] );
                }
              }
            }
            else if ( Level.actors[index][13] % 5 == 0 )
            {
              // Column 12 at 2 steers on every fifth step. Columns 5 and 6 decay here without byte
              // casts, so their full int range is kept.
              if ( Level.actors[index][12] == 2 ) {
                board.steerActor( index, Level.focusX, Level.focusY, Level.actors[index][12] );
              }
              if ( Level.actors[index][6] != 0 )
              {
                Level.actors[index][6] = Level.actors[index][6] < 0 ? Level.actors[index][6] + 1 : Level.actors[index][6] - 1;
              }
              if ( Level.actors[index][5] != 0 ) {
                if ( Level.actors[index][5] < 0 ) {
                  Level.actors[index][5] += Level.speedX;
                } else if ( Level.actors[index][5] > 0 ) {
                  Level.actors[index][5] -= Level.speedX;
                }
              }
              Level.actors[index][13]++;
            }
            else {
              Level.actors[index][13]++;
            }

            // Once both velocities are 0, k is chosen from the current animation and the heading
            // is then set to -1. The switch below therefore leaves column 9 as it was.
            if ( (Level.actors[index][5] == 0) && (Level.actors[index][6] == 0) ) {
              // animationFor(5) is replaced by animationFor(0); other ids are mapped by range.
              if ( Level.actors[index][0] == board.animationFor( index, 5 ) ) { k = 0;
              } else {
                if ( (Level.actors[index][0] >= 55) && (Level.actors[index][0] <= 94) ) {
                  // For ids 55 to 94, k is the id plus 40 less (100 - column 10) / 20: id 60 with
                  // column 10 at 60 gives 60 + 40 - 2 = 98.
                  k = Level.actors[index][0] + 40 - (100 - Level.actors[index][10]) / 20;
                } else { if ( (Level.actors[index][0] >= 95) && (Level.actors[index][0] <= 134) ) {
                    if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) { k = 0;
                    }
                  } else if ( (Level.actors[index][0] >= 142) && (Level.actors[index][0] <= 155) ) {
                    // The four 14-id ranges are the ones collide tests before splitting, and each
                    // maps to one fixed argument: 142 to 155 to 95, 156 to 169 to 125, 170 to 183
                    // to 110, and 184 to 197 to 130.
                    k = 95;
                  } else if ( (Level.actors[index][0] >= 156) && (Level.actors[index][0] <= 169) ) {
                    k = 125;
                  } else if ( (Level.actors[index][0] >= 170) && (Level.actors[index][0] <= 183) ) {
                    k = 110;
                  } else if ( (Level.actors[index][0] >= 184) && (Level.actors[index][0] <= 197) ) {
                    k = 130;
                  }
                }
              }Level.actors[index][3] = -1;
            } else {
              // While still moving the same mapping applies, except that a finished 95 to 134
              // animation goes to argument 5 instead of 0.
              if ( (Level.actors[index][0] >= 55) && (Level.actors[index][0] <= 94) ) {
                k = Level.actors[index][0] + 40 - (100 - Level.actors[index][10]) / 20;
              } else { if ( (Level.actors[index][0] >= 95) && (Level.actors[index][0] <= 134) ) {
                  if ( Level.sprites[(1 + Level.actors[index][16])][index].getFrame() >= table.durationOf( Level.actors[index][0] ) ) { k = 5;
                  }
                } else if ( (Level.actors[index][0] >= 142) && (Level.actors[index][0] <= 155) ) {
                  k = 95;
                } else if ( (Level.actors[index][0] >= 156) && (Level.actors[index][0] <= 169) ) {
                  k = 125;
                } else if ( (Level.actors[index][0] >= 170) && (Level.actors[index][0] <= 183) ) {
                  k = 110;
                } else if ( (Level.actors[index][0] >= 184) && (Level.actors[index][0] <= 197) ) { k = 130;
                }
              }
            }
          }
          // Any heading 0 to 3 is copied to column 9 and clears column 11, while a heading of -1
          // changes neither.
          switch ( Level.actors[index][3] )
          {
            case 0:
            case 1:
              Level.actors[index][9] = Level.actors[index][3];
              Level.actors[index][11] = 0;
              break;
            case 2:
            case 3:
              Level.actors[index][9] = Level.actors[index][3];
              Level.actors[index][11] = 0;
          }

          // This test uses > rather than >=, and the length of raw argument 273 rather than of the
          // returned id. When it passes, it overrides any k chosen above with 0.
          if ( (Level.actors[index][0] == board.animationFor( index, 273 )) && (Level.sprites[(1 + Level.actors[index][16])][index].getFrame() > table.durationOf( 273 )) ) { k = 0;
          }
          // Only a k other than -1 changes the animation, and setAnimation follows so the sprite
          // matches column 0.
          if ( k != -1 ) {
            Level.actors[index][0] = board.animationFor( index, k );
            Level.sprites[(1 + Level.actors[index][16])][index].setAnimation( Level.actors[index][0] );

            k = -1;
          }
          break;
        }
      }
    }
  }
}
