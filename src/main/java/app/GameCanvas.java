/*
 * Runs one timed level of a sliding tile game on a full-screen MIDP canvas: the player drags a row
 * or column of board.cells, groups of three or more found by matcher turn into flying Projectile
 * sprites and score points, the gaps refill from above, and play ends once timeLeft reaches zero.
 * Touch callbacks select tiles, pick the slide direction and score a player's clear, while paint
 * works as the game loop and advances each pending animation by one step per call. The border rows
 * and columns of board.cells mirror the opposite inner cells so slides wrap, and gridBackup keeps
 * the last settled layout so a move that clears nothing can be slid back and restored. Many
 * boolean flags carry the state between these methods, and resetLevel must run before play because
 * it builds the board, the snapshot and the sprites array. While menuOpen or gameOver is set, a
 * pause overlay or a score panel takes over drawing and input.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import unnamed.AdManager;

public final class GameCanvas extends Canvas {
    /**
     * Used only when the left game-over button is released after a new best, to record totalScore.
     */
    private Hud hud;
    protected Board board;
    /**
     * Supplies progressStore for saving scores, touchController for presses and releases while
     * paused, soundOn, host, and showMainMenu for leaving the level.
     */
    protected MainMenuCanvas menu;
    /**
     * Holds the powerBought flags read by resetLevel and the allowed flags read by refillColumns;
     * it is also shown after game over when no new best was set.
     */
    public PowerCanvas powerScreen;
    public SettingsStore settings;
    /**
     * Its player is restarted once for each clear while sound is enabled, and stopped when the
     * canvas is hidden or paused.
     */
    public SoundPlayer clearSound;
    /**
     * markGroup is called once per inner cell with the holder's frameIndex and grid position, and
     * a groupSize above 2, so three or more, counts as a match; setSize is called in resetLevel
     * with the board size.
     */
    private GroupFinder matcher;
    /**
     * One Projectile per cleared cell, at the same row and column as in board.cells. The clear
     * animation in paint keeps going while any entry is non-null, and resetLevel replaces the
     * whole array.
     */
    private Projectile[][] sprites;
    /**
     * Static, so it lasts across levels and canvases: at each game over it gains points / 10 and
     * is saved with highScore through reportScore.
     */
    static int score = 0;
    /**
     * Score of the current level, drawn at the top left and reset by resetLevel; every cleared
     * tile adds pointsPerTile to it.
     */
    private static int points = 0;
    /**
     * Best points of a single level; game over compares it with points, not with the accumulated
     * score.
     */
    static int highScore = 0;
    /**
     * Read from the first bird image when the class is initialised, so ImageAssets.birds must be
     * loaded before GameCanvas is first used. A cell's grid position is offset plus index times
     * tile size on each axis.
     */
    static int tileHeight = ImageAssets.birds[0].getHeight();
    static int tileWidth = ImageAssets.birds[0].getWidth();
    private static int level = 1;
    int timeLeft = 120;
    /**
     * Score for each cleared tile. It starts at 10, rises with plus tiles and cascades, and drops
     * back to 10 after a settle that finds no match.
     */
    private int pointsPerTile = 10;
    /**
     * Pixel width per unit of timeLeft, set in resetLevel; for a 240-pixel wide screen and
     * timeLeft 120 it is 2.
     */
    int scrollStep;
    /**
     * Pixels that a row, a column or a falling tile moves per paint. A release also uses it as the
     * least drag that sets up a slide-back and as the divisor for that slide's step count.
     */
    private int scrollSpeed = 15;
    int scrollX;
    /**
     * Alternates between 0 and 1 at each resetLevel and picks both the background and the base
     * overlay image.
     */
    private int backgroundFrame = 0;
    private int frameCounter = 0;
    private Random random;
    private boolean horizontalDrag;
    private boolean verticalDrag;
    private boolean soundPending;
    /**
     * True while a found group waits to be cleared or its projectiles are still flying; set by the
     * drag, release and cascade scans and cleared when the last projectile is gone.
     */
    private boolean hasMatches = false;
    private boolean hasSprites = false;
    private boolean newHighScore = false;
    /**
     * Last settled layout, holding the same SpriteHolder objects as board.cells had at that
     * moment. A slide that clears nothing, and the game-over panel, put these holders back at
     * their grid positions.
     */
    SpriteHolder[][] gridBackup;
    private SpriteHolder swapTemp;
    private boolean gameOver = false;
    private static int totalScore = 0;
    /**
     * Pixels moved since the last rotation during a live drag, one counter per direction;
     * pointerPressed zeroes all four so each drag starts a fresh cadence.
     */
    private int leftShift = 0;
    private int upShift = 0;
    private int rightShift = 0;
    private int downShift = 0;
    private boolean dragMoved = false;
    /**
     * Steps taken by a slide-back; every second step rotates the cells by one place. It is reset
     * when a release sets up a slide-back.
     */
    private int slideSteps = 0;
    /**
     * Direction of the live drag that paint applies, set by pointerDragged with only one of the
     * four true at a time.
     */
    private boolean slidingLeft = false;
    private boolean slidingRight = false;
    private boolean slidingUp = false;
    private boolean slidingDown = false;
    /**
     * Gates new presses on the board. It stays false from a press until the selection ends, and
     * during a clear until settleTiles finishes.
     */
    private boolean canTouch = true;
    private boolean stillMoving = false;
    /**
     * Set together with hasMatches by any scan that finds a group; settleTiles runs while it is
     * set and clears it once every tile is on its row.
     */
    private boolean needsRefill = false;
    /**
     * On-board and spawn flags for the three special tile kinds, rebuilt on each refillColumns
     * call; a spawn flag is turned back off in the same step that places its tile.
     */
    private boolean eggOnBoard = false;
    private boolean spawnEgg = false;
    private boolean colorTileOnBoard = false;
    private boolean spawnColorTile = false;
    /**
     * Set by settleTiles once the board has settled, so the cascade check later in the same paint
     * runs collectMatches once.
     */
    private boolean refillPending = false;
    /**
     * Gates drags, releases, live sliding and the slide-back. It is false from the start of the
     * clear animation until the board has settled, and the game-over check waits for it.
     */
    private boolean inputEnabled = true;
    private boolean spawnPlusTile = false;
    private boolean plusTileOnBoard = false;
    /**
     * Press position, used as the origin for the axis choice and for the slide-back distance.
     */
    private int touchX;
    private int touchY;
    /**
     * Last drag position; 0 means there is no reference yet, and the press point is used instead.
     */
    private int dragX = 0;
    private int dragY = 0;
    /**
     * True while a press that landed on a tile is held or dragged; the release ends it.
     */
    private boolean tileSelected = false;
    /**
     * Set by a drag event that moved 2 pixels or more along the chosen axis and cleared by the
     * next paint, so each such event moves the row or column one step.
     */
    private boolean dragReady = false;
    /**
     * Set on release and cleared by the next press or drag; paint runs the clear animation and the
     * slide-back only while it is set.
     */
    private boolean releasePending = false;
    /**
     * Direction of the slide-back, which is opposite to the finger's movement: a move to the left
     * sets slideRightRow and a move up sets slideDownCol.
     */
    private boolean slideLeftRow = false;
    private boolean slideRightRow = false;
    private boolean slideUpCol = false;
    private boolean slideDownCol = false;
    private boolean cleared = false;
    /**
     * Set when a release found no match after the board had moved, so paint calls
     * applyPendingSlide until the steps run out.
     */
    private boolean slidePending = false;
    /**
     * Remaining slide-back steps of scrollSpeed pixels each, for rows and columns respectively.
     */
    private int rowStepsLeft;
    private int colStepsLeft;
    private int dragDy;
    private int dragDx;
    /**
     * Grid indices of the pressed tile with the border counted, so 1 is the first inner row or
     * column.
     */
    private int selectedCol;
    private int selectedRow;
    private int deltaX = 0;
    private int deltaY = 0;
    int dragThreshold = 0;
    private boolean menuOpen = false;
    /**
     * Null while stopped; startTimer then creates a new Timer, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    private Timer timer;
    /**
     * Counts onTimerTick calls for the ad refresh.
     */
    private int adTicks = 0;

    int bonusCount = 0;
    int bonusPoints = 0;

    /**
     * Creates the collaborators, each given this canvas, and resets totalScore. The board, its
     * snapshot and the sprites array are only ready for play after resetLevel.
     */
    public GameCanvas(MainMenuCanvas menu) {
        this.powerScreen = new PowerCanvas(this);
        this.menu = menu;
        this.setFullScreenMode(true);
        this.board = new Board(this);
        this.settings = new SettingsStore(this);
        this.gridBackup = new SpriteHolder[Board.rows][Board.cols];
        this.random = new Random();
        this.clearSound = new SoundPlayer(this);
        this.matcher = new GroupFinder(this);
        totalScore = 0;
        this.hud = new Hud(this);
    }

    /**
     * Starts a new level. Every flag and counter returns to its start value, both grids are
     * emptied, the bought powers become allowed flags, a new board is generated and snapshotted,
     * and the score so far is saved.
     */
    protected final void resetLevel() {
        System.gc();
        this.newHighScore = false;
        this.soundPending = false;
        this.menuOpen = false;
        this.timeLeft = 120;
        this.scrollSpeed = 15;
        this.pointsPerTile = 10;
        bonusPoints = 0;
        this.frameCounter = 0;
        this.bonusCount = 0;
        this.cleared = false;
        this.slidePending = false;
        this.inputEnabled = true;
        this.refillPending = false;
        this.dragMoved = false;
        this.horizontalDrag = false;
        this.verticalDrag = false;
        this.hasMatches = false;
        this.hasSprites = false;
        // Flips between 0 and 1, so consecutive levels alternate the background and base images.
        if (this.backgroundFrame < 1) {
            ++this.backgroundFrame;
        } else {
            this.backgroundFrame = 0;
        }
        for (int row = 0; row < Board.rows; ++row) {
            for (int col = 0; col < Board.cols; ++col) {
                this.gridBackup[row][col] = null;
                this.board.cells[row][col] = null;
            }
        }
        this.slidingLeft = false;
        this.slidingRight = false;
        this.slidingUp = false;
        this.slidingDown = false;
        this.canTouch = true;
        this.stillMoving = false;
        this.needsRefill = false;
        this.eggOnBoard = false;
        this.spawnEgg = false;
        this.colorTileOnBoard = false;
        this.spawnColorTile = false;
        this.spawnPlusTile = false;
        this.plusTileOnBoard = false;
        this.tileSelected = false;
        this.dragReady = false;
        this.releasePending = false;
        this.slideLeftRow = false;
        this.slideRightRow = false;
        this.slideUpCol = false;
        this.slideDownCol = false;
        points = 0;
        this.gameOver = false;
        System.out.println("set level " + level);
        // The allowed flags are cleared before being set from powerBought, so a power from an
        // earlier level does not carry over unless its flag is still set.
        this.powerScreen.eggsAllowed = false;
        this.powerScreen.colorTilesAllowed = false;
        this.powerScreen.plusTilesAllowed = false;
        // Each bought power sets a flag: powerBought[0] allows plus tiles, [2] colour tiles
        // and [3] eggs when refillColumns spawns, and [1] sets powerScreen.game.timeLeft to 160.
        if (this.powerScreen.powerBought[0]) {
            this.powerScreen.plusTilesAllowed = true;
        }

        if (this.powerScreen.powerBought[1]) {
            this.powerScreen.game.timeLeft = 160;
        }

        if (this.powerScreen.powerBought[2]) {
            this.powerScreen.colorTilesAllowed = true;
        }

        if (this.powerScreen.powerBought[3]) {
            this.powerScreen.eggsAllowed = true;
        }

        // This must come before the snapshot below; otherwise gridBackup would stay all null, and
        // the restore loops that read it would fail.
        this.board.generateBoard();
        // Uses timeLeft as it stands after the power checks; on a 240-pixel screen with timeLeft
        // 120 this is 2.
        this.scrollStep = this.getWidth() / this.timeLeft;
        this.scrollX = -ImageAssets.progressBar1.getWidth();

        // First settled layout of the level; later snapshots are taken by settleTiles and by a
        // release that clears tiles.
        for (int row = 0; row < Board.rows; ++row) {
            for (int col = 0; col < Board.cols; ++col) {
                this.gridBackup[row][col] = this.board.cells[row][col];
            }
        }

        this.matcher.setSize(Board.rows, Board.cols);
        // A fresh array drops any projectiles left over from the previous level.
        this.sprites = new Projectile[Board.rows][Board.cols];
        System.out.println("level matrix loaded...");
        // Saves the current score and best, so the stored values are refreshed at level start as
        // well as at game over.
        this.reportScore(score, highScore);
    }

    /**
     * Steps run in a fixed order: live slide, clear animation, settle, cascade check, slide-back,
     * game-over check, then the overlays. One call can therefore hand over between stages. For
     * example, settleTiles finishing sets refillPending, and the cascade check consumes it in the
     * same call.
     */
    @Override
    protected final void paint(Graphics graphics) {
        graphics.setFont(Fonts.small);
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(0xffffff);
        graphics.drawImage(ImageAssets.backgrounds[this.backgroundFrame], this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        this.board.drawBoard(graphics);
        // Live slide. It runs only after pointerDragged has picked an axis and a direction and set
        // dragReady, and it shifts every cell of the selected row or column, border cells
        // included, by scrollSpeed pixels.
        if ((this.slidingLeft || this.slidingRight || this.slidingUp || this.slidingDown) && this.dragReady) {
            int row = this.selectedRow;
            int col = this.selectedCol;

            try {
                if (this.dragReady && this.inputEnabled) {
                    // Records that the board really moved; pointerReleased uses this to decide on
                    // a slide-back when nothing matches.
                    this.dragMoved = true;
                    if (this.horizontalDrag) {
                        if (this.slidingLeft) {
                            for (int index = 0; index < Board.cols; ++index) {
                                if (this.board.cells[row][index] != null) {
                                    this.board.cells[row][index].originX -= this.scrollSpeed;
                                }
                            }

                            this.leftShift += this.scrollSpeed;

                            // Rotation cadence: with tileWidth 45 and scrollSpeed 15 the divisor
                            // is 30, so the second step reaches 30, the cells rotate, positions
                            // snap back to the grid and the counter restarts.
                            if (this.leftShift % (tileWidth - this.scrollSpeed) == 0) {
                                // Swapping each neighbour pair from left to right carries the tile
                                // at column 1 to column cols - 2, rotating the inner cells one
                                // place left. With 8 columns the pairs run from columns 1 and 2 up
                                // to columns 5 and 6.
                                for (int index = 1; index < Board.cols - 2; ++index) {
                                    if (this.board.cells[row][index] != null) {
                                        this.swapTemp = this.board.cells[row][index];
                                        this.board.cells[row][index] = this.board.cells[row][index + 1];
                                        this.board.cells[row][index + 1] = this.swapTemp;
                                    }
                                }

                                // Borders are recopied from the rotated inner cells first. Then
                                // every tile is snapped to its grid position, which undoes the
                                // pixel shift.
                                this.refreshBorderSprites();
                                this.refreshTilePositions();
                                this.leftShift = 0;
                            }
                        } else if (this.slidingRight) {
                            for (int index = 0; index < Board.cols; ++index) {
                                if (this.board.cells[row][index] != null) {
                                    this.board.cells[row][index].originX += this.scrollSpeed;
                                }
                            }

                            this.rightShift += this.scrollSpeed;

                            if (this.rightShift % (tileWidth - this.scrollSpeed) == 0) {
                                // Swapping from right to left carries the tile at column cols - 2
                                // to column 1, a rotation of the inner cells one place right.
                                for (int index = Board.cols - 2; index > 1; --index) {
                                    if (this.board.cells[row][index] != null) {
                                        this.swapTemp = this.board.cells[row][index];
                                        this.board.cells[row][index] = this.board.cells[row][index - 1];
                                        this.board.cells[row][index - 1] = this.swapTemp;
                                    }
                                }

                                this.refreshBorderSprites();
                                this.refreshTilePositions();
                                this.rightShift = 0;
                            }
                        }
                    } else if (this.verticalDrag) {
                        if (this.slidingUp) {
                            for (int index = 0; index < Board.rows; ++index) {
                                if (this.board.cells[index][col] != null) {
                                    this.board.cells[index][col].originY -= this.scrollSpeed;
                                }
                            }

                            this.upShift += this.scrollSpeed;

                            // Same cadence as the horizontal case, measured against tileHeight.
                            if (this.upShift % (tileHeight - this.scrollSpeed) == 0) {
                                // Rotates the inner cells of the column one place up, carrying the
                                // tile at row 1 to row rows - 2.
                                for (int index = 1; index < Board.rows - 2; ++index) {
                                    if (this.board.cells[index][col] != null) {
                                        this.swapTemp = this.board.cells[index][col];
                                        this.board.cells[index][col] = this.board.cells[index + 1][col];
                                        this.board.cells[index + 1][col] = this.swapTemp;
                                    }
                                }

                                this.refreshBorderSprites();
                                this.refreshTilePositions();
                                this.upShift = 0;
                            }
                        } else if (this.slidingDown) {
                            for (int index = 0; index < Board.rows; ++index) {
                                if (this.board.cells[index][col] != null) {
                                    this.board.cells[index][col].originY += this.scrollSpeed;
                                }
                            }

                            this.downShift += this.scrollSpeed;

                            if (this.downShift % (tileHeight - this.scrollSpeed) == 0) {
                                // Rotates the inner cells one place down, carrying the tile at row
                                // rows - 2 to row 1.
                                for (int index = Board.rows - 2; index > 1; --index) {
                                    if (this.board.cells[index][col] != null) {
                                        this.swapTemp = this.board.cells[index][col];
                                        this.board.cells[index][col] = this.board.cells[index - 1][col];
                                        this.board.cells[index - 1][col] = this.swapTemp;
                                    }
                                }

                                this.refreshBorderSprites();
                                this.refreshTilePositions();
                                this.downShift = 0;
                            }
                        }
                    }
                }

                // Consumed here, so the next step needs another qualifying drag event.
                this.dragReady = false;
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }

        // Clear animation. It follows a release that set hasMatches, or a cascade found by
        // collectMatches, and it holds still while the pause menu is open.
        if (this.hasMatches && this.releasePending && !this.menuOpen) {
            // The sound is restarted once per clear: soundPending is set by the clearing code and
            // cleared below.
            if (this.soundPending) {
                if (SettingsStore.soundEnabled) {
                    SoundPlayer.stopPlayer(this.clearSound.player);
                    // stop comes before setLoopCount because a Player rejects setLoopCount while
                    // started; a loop count of 1 plays the clip once.
                    Player player = this.clearSound.player;
                    try {
                        if (player != null) {
                            player.stop();
                            player.setLoopCount(1);
                            player.start();
                        }
                    } catch (Exception ex) {
                        System.out.println("play ex ==> " + ex);
                    }
                }

                this.soundPending = false;
            }

            // Input stays locked for the whole flight and fall; settleTiles unlocks it.
            this.canTouch = false;
            this.inputEnabled = false;
            this.hasSprites = false;

            for (int row = 0; row < Board.rows; ++row) {
                for (int col = 0; col < Board.cols; ++col) {
                    if (this.sprites[row][col] != null) {
                        this.sprites[row][col].draw(graphics);
                        // A projectile that is not an egg draws three trail frames: frame 0 at
                        // its position, frame 1 offset by -20, +20 and frame 2 by +40, -40. It is
                        // dropped once it reaches the bottom, right or left edge. An egg is
                        // dropped when posY is 0 or less.
                        if (!this.sprites[row][col].egg) {
                            for (int frame = 0; frame < 3; ++frame) {
                                if (frame == 0) {
                                    this.sprites[row][col].trailSprite.setRefPixelPosition(this.sprites[row][col].screenX, this.sprites[row][col].screenY);
                                } else if (frame % 2 == 0) {
                                    this.sprites[row][col].trailSprite.setRefPixelPosition(this.sprites[row][col].screenX + frame * 20, this.sprites[row][col].screenY - frame * 20);
                                } else {
                                    this.sprites[row][col].trailSprite.setRefPixelPosition(this.sprites[row][col].screenX - frame * 20, this.sprites[row][col].screenY + frame * 20);
                                }

                                this.sprites[row][col].trailSprite.setFrame(frame);
                                this.sprites[row][col].trailSprite.paint(graphics);
                            }

                            this.sprites[row][col].update();
                            if (this.sprites[row][col].screenY >= this.getHeight()
                                    || this.sprites[row][col].screenX >= this.getWidth()
                                    || this.sprites[row][col].screenX <= 0) {
                                this.sprites[row][col] = null;
                            }
                        } else if (this.sprites[row][col].posY <= 0) {
                            this.sprites[row][col] = null;
                        }
                    }
                }
            }

            if (this.frameCounter < 5) {
                ++this.frameCounter;
            } else {
                this.frameCounter = 0;
            }

            // The loops stop at the first projectile still in flight. Only when none is left are
            // the empty cells refilled, and only once, because hasMatches goes false here.
            if (this.hasMatches) {
                for (int row = 0; row < Board.rows; ++row) {
                    for (int col = 0; col < Board.cols; ++col) {
                        if (this.sprites[row][col] != null) {
                            this.hasSprites = true;
                            break;
                        }

                        if (this.hasSprites) {
                            break;
                        }
                    }

                    if (this.hasSprites) {
                        break;
                    }
                }

                if (!this.hasSprites) {
                    this.hasMatches = false;
                    this.refillColumns();
                    this.frameCounter = 0;
                }
            }
        }

        // Drops refilled tiles one step per frame once all projectiles are gone and the game is
        // not paused.
        if (this.needsRefill && !this.hasMatches && !this.menuOpen) {
            this.settleTiles();
        }

        // This is the cascade check after each settle. A new match locks input for another clear
        // and raises pointsPerTile by 5; a settle with no match resets it to 10. collectMatches
        // scores before the raise, so a clear followed by two cascades scores 10, 10 and 15 per
        // tile, before any plus tile bonus.
        if (this.refillPending) {
            this.collectMatches();
            if (this.hasMatches) {
                this.pointsPerTile += 5;
                this.canTouch = false;
                this.inputEnabled = false;
            } else {
                this.pointsPerTile = 10;
            }

            this.refillPending = false;
        }

        // Slide-back of a move that cleared nothing, one step per frame; it needs inputEnabled, so
        // it never overlaps a clear or a settle.
        if (this.releasePending && this.slidePending && this.inputEnabled) {
            this.applyPendingSlide();
        }

        // Game over waits until no clear is running and input is unlocked, so a running clear and
        // its cascades are scored first.
        if (this.timeLeft <= 0
                && !this.hasMatches
                && !this.gameOver
                && this.inputEnabled) {
            // gameOver is set first, so this scoring block runs once per level.
            this.gameOver = true;
            // points / 10 is integer division: a level that ends on 235 points adds 23 to score,
            // the same figure the panel shows as the bonus line.
            score += points / 10;
            totalScore += points;
            // A tie with the stored best does not count as a new best.
            if (points > highScore) {
                this.newHighScore = true;
                highScore = points;
            }

            this.reportScore(score, highScore);
        }

        // The base image matching the chosen background is drawn at the top and bottom of the
        // screen, over the board.
        if (this.backgroundFrame == 0) {
            graphics.drawImage(ImageAssets.base2, 0, 0, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(ImageAssets.base2, 0, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        } else if (this.backgroundFrame == 1) {
            graphics.drawImage(ImageAssets.base1, 0, 0, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(ImageAssets.base1, 0, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        }

        // progressBar1's left edge is on scrollX, so it starts fully off the left edge and moves
        // in as scrollX grows.
        graphics.drawImage(ImageAssets.progressBar2, this.getWidth() / 2, 20 + Fonts.large.getHeight() + ImageAssets.progressBar2.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(ImageAssets.progressBar1, this.scrollX, 20 + Fonts.large.getHeight() + ImageAssets.progressBar2.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
        graphics.drawImage(ImageAssets.progressBar, this.getWidth() / 2, 20 + Fonts.large.getHeight() + ImageAssets.progressBar2.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setFont(Fonts.large);
        graphics.setColor(0xffffff);
        graphics.drawString(Fonts.scoreLabel + ":  " + points, 2, 10, Graphics.LEFT | Graphics.TOP);
        // Game-over panel. The timer is stopped on every game-over frame. A new best shows the
        // record title with the yes and no icons; otherwise the summary appears with the next and
        // home icons. Both icon pairs are centred vertically on the panel's lower edge.
        if (this.gameOver) {
            this.stopTimer();
            graphics.drawImage(ImageAssets.playIcon, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(ImageAssets.alertIcon, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (this.newHighScore) {
                this.drawScoreBox(graphics, Fonts.bestLabel, String.valueOf(highScore), "", Fonts.newRecordTitle);
                graphics.drawImage(ImageAssets.yesIcon, this.getWidth() / 2 - 5, this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2, Graphics.RIGHT | Graphics.VCENTER);
                graphics.drawImage(ImageAssets.noIcon, this.getWidth() / 2 + 5, this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            } else {
                this.drawScoreBox(graphics, Fonts.gameOverTitle, Fonts.bestLabel + ":" + highScore, Fonts.bonusLabel + ":" + points / 10, Fonts.scoreLabel + ":" + points);
                graphics.drawImage(ImageAssets.nextIcon, this.getWidth() / 2 - 5, this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2, Graphics.RIGHT | Graphics.VCENTER);
                graphics.drawImage(ImageAssets.homeIcon, this.getWidth() / 2 + 5, this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            }

            // The selection is dropped and presses are refused; the panel buttons are handled by
            // the gameOver branch of pointerReleased.
            this.tileSelected = false;
            this.canTouch = false;

            // On each frame the board is put back to the last snapshot at grid positions, after
            // the current cells' visible flags are cleared, so a mid-slide row does not stay
            // displaced under the panel.
            for (int row = 0; row < Board.rows; ++row) {
                for (int col = 0; col < Board.cols; ++col) {
                    if (this.board.cells[row][col] != null) {
                        this.board.cells[row][col].visible = false;
                        this.gridBackup[row][col].originX = col * tileWidth + this.board.offsetX;
                        this.gridBackup[row][col].originY = row * tileHeight + this.board.offsetY;
                        this.board.cells[row][col] = this.gridBackup[row][col];
                    }
                }
            }
        } else {
            // Pause overlay. Opening the menu stops the timer and the clear sound; resuming
            // through a menu button or the key restarts the timer.
            if (this.menuOpen || this.gameOver) {
                if (this.menuOpen && !this.gameOver) {
                    this.stopTimer();
                    if (SettingsStore.soundEnabled) {
                        SoundPlayer.stopPlayer(this.clearSound.player);
                    }

                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(ImageAssets.playIcon, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(ImageAssets.playIcon, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(ImageAssets.alertIcon, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    if (SettingsStore.soundEnabled) {
                        // With sound on, the gaps are 15 pixels and button 1 is drawn with
                        // menuButtons[3]; the release hit test uses the 10-pixel layout below.
                        int left = this.getWidth() / 2 - ImageAssets.menuButtons[0].getWidth() * 3 / 2 - 30;

                        for (int button = 0; button < 3; ++button) {
                            if (button == 1) {
                                graphics.drawImage(ImageAssets.menuButtons[3], left + ImageAssets.menuButtons[3].getWidth() + 30, this.getHeight() / 2 - ImageAssets.menuButtons[3].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                            } else {
                                graphics.drawImage(ImageAssets.menuButtons[button], left + ImageAssets.menuButtons[0].getWidth() * button + 15 * (button + 1), this.getHeight() / 2 - ImageAssets.menuButtons[0].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    } else {
                        // Three buttons of width w with 10-pixel gaps: on a 240-pixel screen with
                        // w 40, left is 120 - 60 - 20 = 40, and the buttons start at 50, 100 and
                        // 150, centring the group.
                        int left = this.getWidth() / 2 - ImageAssets.menuButtons[0].getWidth() * 3 / 2 - 20;

                        for (int button = 0; button < 3; ++button) {
                            graphics.drawImage(ImageAssets.menuButtons[button], left + ImageAssets.menuButtons[0].getWidth() * button + 10 * (button + 1), this.getHeight() / 2 - ImageAssets.menuButtons[0].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                        }
                    }

                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                    AdManager.loadStaticAds(getWidth(), getHeight(), 2, getHeight() - ImageAssets.noIcon.getHeight());
                    AdManager.setHighlightColor(0xF70000);
                    AdManager.drawTopAd(graphics);
                    AdManager.drawBottomAd(graphics);
                    // noIcon in the bottom right corner resumes play; pointerReleased maps a
                    // release near it to menu action 0.
                    graphics.drawImage(ImageAssets.noIcon, this.getWidth() - 2, this.getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
                }
            } else {
                // During play only the pause icon and the bottom ad are drawn; a release on the
                // icon's area pauses through keyPressed.
                graphics.drawImage(ImageAssets.pauseIcon, this.getWidth() - 2, 0, Graphics.RIGHT | Graphics.TOP);
                graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                AdManager.loadStaticAds(getWidth(), getHeight(), 2, getHeight());
                AdManager.setHighlightColor(0xF70000);
                AdManager.drawBottomAd(graphics);
            }
        }

    }

    /**
     * Saves both values through the main menu's progressStore; it is called at level start and at
     * game over.
     */
    private void reportScore(int s, int h) {
        this.menu.progressStore.save(s, h);
    }

    /**
     * Takes one step of the slide-back per paint call. The row or column moves scrollSpeed pixels,
     * and on every second step its cells rotate one place in the slide-back direction. When the
     * steps run out, the whole board is replaced by gridBackup at grid positions, so the layout
     * from before the drag returns whatever the rotations did. For example, rowStepsLeft 3 gives
     * three moving frames with one rotation after the second, then the restore.
     */
    private void applyPendingSlide() {
        try {
            if (this.releasePending && this.inputEnabled) {
                if (this.slideLeftRow) {
                    if (this.rowStepsLeft > 0) {
                        for (int col = 0; col < Board.cols; ++col) {
                            if (this.board.cells[this.selectedRow][col] != null) {
                                this.board.cells[this.selectedRow][col].originX -= this.scrollSpeed;
                            }
                        }

                        --this.rowStepsLeft;
                        ++this.slideSteps;
                        // slideSteps starts at 0 on release, so rotations fall on steps 2, 4 and
                        // so on.
                        if (this.slideSteps % 2 == 0) {
                            for (int col = 1; col < Board.cols - 2; ++col) {
                                if (this.board.cells[this.selectedRow][col] != null) {
                                    this.swapTemp = this.board.cells[this.selectedRow][col];
                                    this.board.cells[this.selectedRow][col] = this.board.cells[this.selectedRow][col + 1];
                                    this.board.cells[this.selectedRow][col + 1] = this.swapTemp;
                                }
                            }

                            this.refreshBorderSprites();
                            this.refreshTilePositions();
                        }
                    }
                } else if (this.slideRightRow) {
                    if (this.rowStepsLeft > 0) {
                        for (int col = 0; col < Board.cols; ++col) {
                            if (this.board.cells[this.selectedRow][col] != null) {
                                this.board.cells[this.selectedRow][col].originX += this.scrollSpeed;
                            }
                        }

                        --this.rowStepsLeft;
                        ++this.slideSteps;
                        if (this.slideSteps % 2 == 0) {
                            for (int col = Board.cols - 2; col > 1; --col) {
                                if (this.board.cells[this.selectedRow][col] != null) {
                                    this.swapTemp = this.board.cells[this.selectedRow][col];
                                    this.board.cells[this.selectedRow][col] = this.board.cells[this.selectedRow][col - 1];
                                    this.board.cells[this.selectedRow][col - 1] = this.swapTemp;
                                }
                            }

                            this.refreshBorderSprites();
                            this.refreshTilePositions();
                        }
                    }
                } else if (this.slideUpCol) {
                    if (this.colStepsLeft > 0) {
                        for (int row = 0; row < Board.rows; ++row) {
                            if (this.board.cells[row][this.selectedCol] != null) {
                                this.board.cells[row][this.selectedCol].originY -= this.scrollSpeed;
                            }
                        }

                        --this.colStepsLeft;
                        ++this.slideSteps;
                        if (this.slideSteps % 2 == 0) {
                            for (int row = 1; row < Board.rows - 2; ++row) {
                                if (this.board.cells[row][this.selectedCol] != null) {
                                    this.swapTemp = this.board.cells[row][this.selectedCol];
                                    this.board.cells[row][this.selectedCol] = this.board.cells[row + 1][this.selectedCol];
                                    this.board.cells[row + 1][this.selectedCol] = this.swapTemp;
                                }
                            }

                            this.refreshBorderSprites();
                            this.refreshTilePositions();
                        }
                    }
                } else if (this.slideDownCol && this.colStepsLeft > 0) {
                    for (int row = 0; row < Board.rows; ++row) {
                        if (this.board.cells[row][this.selectedCol] != null) {
                            this.board.cells[row][this.selectedCol].originY += this.scrollSpeed;
                        }
                    }

                    --this.colStepsLeft;
                    ++this.slideSteps;
                    if (this.slideSteps % 2 == 0) {
                        for (int row = Board.rows - 2; row > 1; --row) {
                            if (this.board.cells[row][this.selectedCol] != null) {
                                this.swapTemp = this.board.cells[row][this.selectedCol];
                                this.board.cells[row][this.selectedCol] = this.board.cells[row - 1][this.selectedCol];
                                this.board.cells[row - 1][this.selectedCol] = this.swapTemp;
                            }
                        }

                        this.refreshBorderSprites();
                        this.refreshTilePositions();
                    }
                }

                // Runs in the same call as the last step, once the counter of the active axis
                // reaches zero.
                if ((this.slideLeftRow || this.slideRightRow) && this.rowStepsLeft <= 0
                        || (this.slideUpCol || this.slideDownCol) && this.colStepsLeft <= 0) {
                    // Every entry of gridBackup is read here without a null test.
                    for (int row = 0; row < Board.rows; ++row) {
                        for (int col = 0; col < Board.cols; ++col) {
                            this.gridBackup[row][col].originX = col * tileWidth + this.board.offsetX;
                            this.gridBackup[row][col].originY = row * tileHeight + this.board.offsetY;
                            this.board.cells[row][col] = this.gridBackup[row][col];
                        }
                    }

                    // Borders are rebuilt from the restored inner cells.
                    this.refreshBorderSprites();

                    // Border cells are dereferenced without a null test and marked inactive, as
                    // after every settle.
                    for (int row = 0; row < Board.rows; ++row) {
                        for (int col = 0; col < Board.cols; ++col) {
                            if (row == 0 || col == 0 || row == Board.rows - 1 || col == Board.cols - 1) {
                                this.board.cells[row][col].active = false;
                            }
                        }
                    }

                    // Ends the selection and reopens the board to presses.
                    this.slidingRight = false;
                    this.slidingLeft = false;
                    this.slidingDown = false;
                    this.slidingUp = false;
                    this.horizontalDrag = false;
                    this.verticalDrag = false;
                    this.slideDownCol = false;
                    this.slideUpCol = false;
                    this.slideLeftRow = false;
                    this.slideRightRow = false;
                    this.colStepsLeft = 0;
                    this.rowStepsLeft = 0;
                    this.dragMoved = false;
                    this.tileSelected = false;
                    this.canTouch = true;
                    this.slidePending = false;
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Snaps every non-null cell, borders included, to offset plus index times tile size.
     * settleTiles also treats this as the cell's resting place, and the touch mapping selects the
     * cell within half a tile of it.
     */
    private void refreshTilePositions() {
        for (int row = 0; row < Board.rows; ++row) {
            for (int col = 0; col < Board.cols; ++col) {
                if (this.board.cells[row][col] != null) {
                    this.board.cells[row][col].originX = col * tileWidth + this.board.offsetX;
                    this.board.cells[row][col].originY = row * tileHeight + this.board.offsetY;
                }
            }
        }
    }

    /**
     * Special tiles are spawned only when their power is owned and none of that kind is on the
     * inner board, so refills keep at most one of each. A new tile gets at most one special, tried
     * in the order egg, colour tile, plus tile, with odds of 1 in 3, 1 in 3 and 1 in 6.
     */
    private void refillColumns() {
        // The on-board and spawn flags are recounted on every call, so a special tile cleared in
        // this pass no longer blocks a new one of its kind.
        this.eggOnBoard = false;
        this.spawnEgg = false;
        this.colorTileOnBoard = false;
        this.spawnColorTile = false;
        this.spawnPlusTile = false;
        this.plusTileOnBoard = false;
        // needsRefill is set whenever a group of three or more was found; without it nothing
        // moves.
        if (this.needsRefill) {
            for (int col = 1; col < Board.cols - 1; ++col) {
                for (int row = 1; row < Board.rows - 1; ++row) {
                    // Worked example with 8 rows, so inner rows 1 to 6: tiles A and B sit in rows
                    // 1 and 2, rows 3 and 4 are empty, and rows 5 and 6 are filled. Starting at
                    // row 1 gives lastFilled 2 and target 4. B is copied to row 4 and A to row 3,
                    // target ends at 2, and new tiles fill rows 2 and 1. Later start rows find a
                    // full run down to row 6 and skip.
                    int scan = row;
                    int lastFilled = 1;
                    int target = 1;
                    // find the end of the run of tiles, then the last empty cell below it
                    for (; scan < Board.rows - 1 && this.board.cells[scan][col] != null; ++scan) {
                        lastFilled = scan;
                    }

                    // A run that reaches row rows - 2, the last inner row, leaves nothing below it
                    // to fill.
                    if (lastFilled < Board.rows - 2) {
                        for (; scan < Board.rows - 1 && this.board.cells[scan][col] == null; ++scan) {
                            target = scan;
                        }

                        // Copies go from the bottom of the run upwards, each into the lowest free
                        // slot, so tile order is kept. Every row they leave lies at or above the
                        // final target, and the spawn loop overwrites it.
                        for (int source = lastFilled; source >= 1; --source) {
                            if (source >= 1 && source < Board.rows - 1 && col >= 1 && col < Board.cols - 1 && this.board.cells[source][col] != null) {
                                // The copy keeps its kind and special flags but starts at its
                                // source row's pixel y, so settleTiles makes it fall to the new
                                // row.
                                this.board.cells[target][col] = new SpriteHolder(target, col, this.board.offsetX + col * tileWidth, this.board.offsetY + source * tileHeight, this.board.cells[source][col].frameIndex, this.board.cells[source][col].eggTile, this.board.cells[source][col].colorTile, this.board.cells[source][col].plusTile);
                                --target;
                            }
                        }

                        // Only inner cells are counted, since border cells mirror them.
                        for (int scanRow = 1; scanRow < Board.rows - 1; ++scanRow) {
                            for (int scanCol = 1; scanCol < Board.cols - 1; ++scanCol) {
                                if (this.board.cells[scanRow][scanCol] != null && this.board.cells[scanRow][scanCol].eggTile) {
                                    this.eggOnBoard = true;
                                }

                                if (this.board.cells[scanRow][scanCol] != null && this.board.cells[scanRow][scanCol].colorTile) {
                                    this.colorTileOnBoard = true;
                                }

                                if (this.board.cells[scanRow][scanCol] != null && this.board.cells[scanRow][scanCol].plusTile) {
                                    this.plusTileOnBoard = true;
                                }
                            }
                        }

                        for (int spawn = target; spawn >= 1; --spawn) {
                            if (!this.eggOnBoard && this.powerScreen.eggsAllowed && this.random.nextInt(3) == 1) {
                                this.spawnEgg = true;
                            }

                            if (!this.colorTileOnBoard && this.powerScreen.colorTilesAllowed && !this.spawnEgg && this.random.nextInt(3) == 1) {
                                this.spawnColorTile = true;
                            }

                            if (!this.plusTileOnBoard && this.powerScreen.plusTilesAllowed && !this.spawnEgg && !this.spawnColorTile && this.random.nextInt(6) == 1) {
                                this.spawnPlusTile = true;
                            }

                            // New tiles are stacked above the board: the tile for row target
                            // starts at offsetY, and each row above it starts one tile higher, so
                            // all of them fall the same distance. Their kind is drawn from 0 to
                            // cellKinds - 1.
                            this.board.cells[spawn][col] = new SpriteHolder(spawn, col, this.board.offsetX + col * tileWidth, this.board.offsetY - (target - spawn) * tileHeight, this.random.nextInt(this.board.cellKinds), this.spawnEgg, this.spawnColorTile, this.spawnPlusTile);
                            // Once a special is placed, its on-board flag is set, so later spawns
                            // in this pass skip that kind.
                            if (this.spawnPlusTile) {
                                this.plusTileOnBoard = true;
                                this.spawnPlusTile = false;
                            }

                            if (this.spawnEgg) {
                                this.eggOnBoard = true;
                                this.spawnEgg = false;
                            }

                            if (this.spawnColorTile) {
                                this.colorTileOnBoard = true;
                                this.spawnColorTile = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes one drop step per paint: every inner tile above its grid row moves down scrollSpeed
     * pixels. When no tile is off its row, input is unlocked, borders and the snapshot are
     * refreshed, and refillPending asks paint to look for cascades. A drop of two rows with
     * tileHeight 45 takes six steps of 15.
     */
    private void settleTiles() {
        this.stillMoving = false;

        int col;
        for (int row = 1; row < Board.rows - 1; ++row) {
            for (col = 1; col < Board.cols - 1; ++col) {
                if (this.board.cells[row][col] != null && this.board.cells[row][col].originY < this.board.offsetY + row * tileHeight) {
                    this.board.cells[row][col].originY += this.scrollSpeed;
                }
            }
        }

        // A tile counts as settled only when it sits exactly on its grid y.
        for (int row = 1; row < Board.rows - 1; ++row) {
            for (col = 1; col < Board.cols - 1; ++col) {
                if (this.board.cells[row][col] != null && this.board.cells[row][col].originY != this.board.offsetY + row * tileHeight) {
                    this.stillMoving = true;
                    break;
                }

                if (this.stillMoving) {
                    break;
                }
            }

            if (this.stillMoving) {
                break;
            }
        }

        if (!this.stillMoving) {
            this.refillPending = true;
            this.canTouch = true;
            this.inputEnabled = true;
            this.needsRefill = false;
            this.refreshBorderSprites();

            // Border cells are marked inactive again after the drop.
            for (int row = 0; row < Board.rows; ++row) {
                for (col = 0; col < Board.cols; ++col) {
                    if ((row == 0 || col == 0 || row == Board.rows - 1 || col == Board.cols - 1)
                            && this.board.cells[row][col] != null) {
                        this.board.cells[row][col].active = false;
                    }
                }
            }

            // The settled board becomes the layout that a later slide-back returns to.
            for (col = 0; col < Board.cols; ++col) {
                for (int row = 0; row < Board.rows; ++row) {
                    if (this.board.cells[row][col] != null) {
                        this.gridBackup[row][col] = this.board.cells[row][col];
                    }
                }
            }
        }

    }

    // border cells copy the opposite inner cells so rows and columns wrap around
    private void refreshBorderSprites() {
        try {
            // Two passes share one labelled loop. First, row runs over the inner rows: column 0
            // gets the kind of column cols - 2, and column cols - 1 gets that of column 1. Then
            // row is reused as a column index over the inner columns: row 0 gets the kind of row
            // rows - 2, and row rows - 1 gets that of row 1. Corner cells are not touched, and
            // each copied kind gets a new Sprite of the matching bird image.
            int row = 1;
            int col = 0;

            copyBorders:
            while (true) {
                while (true) {
                    if (row >= Board.rows - 1) {
                        row = 1;

                        while (row < Board.cols - 1) {
                            if (this.board.cells[0][row] != null && this.board.cells[Board.rows - 2][row] != null) {
                                this.board.cells[0][row].frameIndex = this.board.cells[Board.rows - 2][row].frameIndex;
                                this.board.cells[0][row].sprite = new Sprite(ImageAssets.birds[this.board.cells[0][row].frameIndex]);
                            }

                            if (this.board.cells[Board.rows - 1][row] != null && this.board.cells[1][row] != null) {
                                this.board.cells[Board.rows - 1][row].frameIndex = this.board.cells[1][row].frameIndex;
                                this.board.cells[Board.rows - 1][row].sprite = new Sprite(ImageAssets.birds[this.board.cells[Board.rows - 1][row].frameIndex]);
                            }

                            ++row;
                        }
                        break copyBorders;
                    }

                    if (this.board.cells[row][col] != null && this.board.cells[row][Board.cols - 2] != null) {
                        this.board.cells[row][col].frameIndex = this.board.cells[row][Board.cols - 2].frameIndex;
                        this.board.cells[row][col].sprite = new Sprite(ImageAssets.birds[this.board.cells[row][col].frameIndex]);
                    }

                    if (this.board.cells[row][Board.cols - 1] != null && this.board.cells[row][1] != null) {
                        this.board.cells[row][Board.cols - 1].frameIndex = this.board.cells[row][1].frameIndex;
                        this.board.cells[row][Board.cols - 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[row][Board.cols - 1].frameIndex]);
                    }

                    ++row;
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is skipped after game over. Groups are looked up by each holder's own gridRow and
     * gridCol, not by the loop indices. Here a plus tile raises pointsPerTile by 5, against 10
     * on a player's clear.
     */
    private void collectMatches() {
        if (!this.gameOver) {
            for (int row = 1; row < Board.rows - 1; ++row) {
                for (int col = 1; col < Board.cols - 1; ++col) {
                    if (this.board.cells[row][col] != null) {
                        this.matcher.markGroup(this.board.cells[row][col].frameIndex, this.board.cells[row][col].gridRow, this.board.cells[row][col].gridCol);
                        // needsRefill and soundPending are set as well, so paint plays the sound
                        // and refills once this cascade's projectiles are gone.
                        if (this.matcher.groupSize > 2) {
                            this.hasMatches = true;
                            this.needsRefill = true;
                            this.soundPending = true;
                        }
                    }
                }
            }

            // Any marked cell, border cells included, becomes a Projectile, and its cell is
            // emptied for the next refill.
            for (int row = 0; row < Board.rows; ++row) {
                for (int col = 0; col < Board.cols; ++col) {
                    if (this.board.cells[row][col] != null
                            && this.board.cells[row][col].visible) {
                        this.sprites[row][col] = new Projectile(this.board.cells[row][col].originX, this.board.cells[row][col].originY, this.board.cells[row][col].frameIndex, this.board.cells[row][col].eggTile);
                        // Score is added before a plus tile raises the rate, so the plus tile
                        // itself scores at the old rate: with pointsPerTile 15, the plus tile
                        // scores 15 and the tiles scanned after it score 20.
                        points += this.pointsPerTile;
                        if (this.board.cells[row][col].plusTile) {
                            this.pointsPerTile += 5;
                        }

                        this.board.cells[row][col] = null;
                    }
                }
            }

        }
    }

    /**
     * During play, a press selects a board tile when canTouch and inputEnabled allow it, and a
     * colour tile fires at once. While paused, the press goes to the menu's touchController and
     * may highlight an ad. After game over it only repaints.
     */
    @Override
    protected final void pointerPressed(int x, int y) {
        if (!this.menuOpen && !this.gameOver) {
            // A press on the bottom ad band only highlights the ad; the click happens on release.
            if (y > this.getHeight() - AdManager.getBottomAdHeight() && y < this.getHeight() && AdManager.isBottomShown()) {
                AdManager.setBottomHighlight(true);
                AdManager.setTopHighlight(false);
            }
            if (this.canTouch && !this.tileSelected && this.inputEnabled) {
                this.releasePending = false;
                this.dragReady = false;
                // For tile selection, presses are ignored in the top tile-height strip, within 30
                // pixels of the left edge or 10 of the right, and on the bottom band of the pause
                // icon's height plus 5.
                if (y < this.getHeight() - ImageAssets.pauseIcon.getHeight() - 5
                        && y > tileHeight
                        && x < this.getWidth() - 10
                        && x > 30) {
                    this.touchX = x;
                    this.touchY = y;
                    // Picks the row r for which y lies within half a tile of offsetY + r *
                    // tileHeight. With offsetY 40 and tileHeight 40, y 125 gives (125 - 40 - 20) /
                    // 40 = 1, plus 1 = row 2, whose grid y is 120. The column is found the same
                    // way.
                    this.selectedRow = (y - this.board.offsetY - tileHeight / 2) / tileHeight;
                    this.selectedCol = (x - this.board.offsetX - tileWidth / 2) / tileWidth;
                    this.selectedRow++;
                    this.selectedCol++;
                    // A press on an empty cell leaves tileSelected false, so drags are ignored and
                    // another press is accepted.
                    if (this.board.cells[this.selectedRow][this.selectedCol] != null) {
                        this.tileSelected = true;
                        this.canTouch = false;
                        // A colour tile acts once when pressed. Its frameIndex is painted onto
                        // each neighbour that is not an egg, up to all eight, and then colorTile
                        // is cleared. The bounds tests keep every painted cell within the inner
                        // rows and columns. The diagonals above or below are reached only when the
                        // cell straight above or below qualified.
                        if (this.board.cells[this.selectedRow][this.selectedCol].colorTile) {
                            if (this.selectedRow - 1 > 0 && !this.board.cells[this.selectedRow - 1][this.selectedCol].eggTile) {
                                this.board.cells[this.selectedRow - 1][this.selectedCol].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                this.board.cells[this.selectedRow - 1][this.selectedCol].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                                if (this.selectedCol - 1 > 0 && !this.board.cells[this.selectedRow - 1][this.selectedCol - 1].eggTile) {
                                    this.board.cells[this.selectedRow - 1][this.selectedCol - 1].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                    this.board.cells[this.selectedRow - 1][this.selectedCol - 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                                }

                                if (this.selectedCol + 1 < Board.cols - 1 && !this.board.cells[this.selectedRow - 1][this.selectedCol + 1].eggTile) {
                                    this.board.cells[this.selectedRow - 1][this.selectedCol + 1].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                    this.board.cells[this.selectedRow - 1][this.selectedCol + 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                                }
                            }

                            if (this.selectedRow + 1 < Board.rows - 1 && !this.board.cells[this.selectedRow + 1][this.selectedCol].eggTile) {
                                this.board.cells[this.selectedRow + 1][this.selectedCol].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                this.board.cells[this.selectedRow + 1][this.selectedCol].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                                if (this.selectedCol - 1 > 0 && !this.board.cells[this.selectedRow + 1][this.selectedCol - 1].eggTile) {
                                    this.board.cells[this.selectedRow + 1][this.selectedCol - 1].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                    this.board.cells[this.selectedRow + 1][this.selectedCol - 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                                }

                                if (this.selectedCol + 1 < Board.cols - 1 && !this.board.cells[this.selectedRow + 1][this.selectedCol + 1].eggTile) {
                                    this.board.cells[this.selectedRow + 1][this.selectedCol + 1].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                    this.board.cells[this.selectedRow + 1][this.selectedCol + 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                                }
                            }

                            if (this.selectedCol - 1 > 0 && !this.board.cells[this.selectedRow][this.selectedCol - 1].eggTile) {
                                this.board.cells[this.selectedRow][this.selectedCol - 1].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                this.board.cells[this.selectedRow][this.selectedCol - 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                            }

                            if (this.selectedCol + 1 < Board.cols - 1 && !this.board.cells[this.selectedRow][this.selectedCol + 1].eggTile) {
                                this.board.cells[this.selectedRow][this.selectedCol + 1].frameIndex = this.board.cells[this.selectedRow][this.selectedCol].frameIndex;
                                this.board.cells[this.selectedRow][this.selectedCol + 1].sprite = new Sprite(ImageAssets.birds[this.board.cells[this.selectedRow][this.selectedCol].frameIndex]);
                            }
                        }

                        this.board.cells[this.selectedRow][this.selectedCol].colorTile = false;
                    }

                    // Zeroing the shift counters makes the first rotation of this drag come after
                    // a full cadence.
                    this.downShift = 0;
                    this.rightShift = 0;
                    this.upShift = 0;
                    this.leftShift = 0;
                }
            }
        } else if (this.menuOpen) {
            // While paused, the menu's touchController gets the press, and a press over a shown ad
            // highlights it for the release.
            menu.touchController.press(x, y);
            if (y > 0 && y < AdManager.getTopAdHeight()) {
                if (AdManager.isTopShown()) {
                    AdManager.setTopHighlight(true);
                    AdManager.setBottomHighlight(false);
                }
            } else if (y > this.getHeight() - (ImageAssets.noIcon.getHeight() + AdManager.getBottomAdHeight()) && y < this.getHeight() - ImageAssets.noIcon.getHeight() && AdManager.isBottomShown()) {
                AdManager.setBottomHighlight(true);
                AdManager.setTopHighlight(false);
            }
        }

        this.repaint();
    }

    /**
     * Fixes the drag axis once the finger has moved more than 8 pixels from the press. After that,
     * each further move of 2 pixels or more becomes a direction plus dragReady for paint. Every
     * such event also rescans the board for groups, so the release knows whether the current
     * arrangement matches.
     */
    @Override
    protected final void pointerDragged(int x, int y) {
        try {
            if (this.tileSelected && this.inputEnabled) {
                this.releasePending = false;
                if (!this.horizontalDrag && !this.verticalDrag) {
                    this.deltaX = Math.abs(this.touchX - x);
                    this.deltaY = Math.abs(this.touchY - y);
                    if (this.deltaX > 8 || this.deltaY > 8) {
                        // The larger distance wins, and a tie goes to vertical. Every cell of the
                        // chosen row or column, borders included, is marked active.
                        if (this.deltaX > this.deltaY) {
                            this.horizontalDrag = true;

                            for (int col = 0; col < Board.cols; ++col) {
                                if (this.board.cells[this.selectedRow][col] != null) {
                                    this.board.cells[this.selectedRow][col].active = true;
                                }
                            }
                        } else {
                            this.verticalDrag = true;

                            for (int row = 0; row < Board.rows; ++row) {
                                if (this.board.cells[row][this.selectedCol] != null) {
                                    this.board.cells[row][this.selectedCol].active = true;
                                }
                            }
                        }
                    }

                    // Zeroed while no axis is chosen, so the first direction test after choosing
                    // compares against the press point.
                    this.dragY = 0;
                    this.dragX = 0;
                }

                // Direction is taken from the last drag position with a 2-pixel dead band; smaller
                // moves keep the previous direction and do not set dragReady.
                if (this.horizontalDrag) {
                    if (this.dragX == 0) {
                        if (x - this.touchX >= 2) {
                            this.dragReady = true;
                            this.slidingRight = true;
                            this.slidingLeft = false;
                            this.slidingUp = false;
                            this.slidingDown = false;
                        } else if (this.touchX - x >= 2) {
                            this.dragReady = true;
                            this.slidingLeft = true;
                            this.slidingRight = false;
                            this.slidingUp = false;
                            this.slidingDown = false;
                        }
                    } else if (x - this.dragX >= 2) {
                        this.dragReady = true;
                        this.slidingRight = true;
                        this.slidingLeft = false;
                        this.slidingUp = false;
                        this.slidingDown = false;
                    } else if (this.dragX - x >= 2) {
                        this.dragReady = true;
                        this.slidingLeft = true;
                        this.slidingRight = false;
                        this.slidingUp = false;
                        this.slidingDown = false;
                    }
                } else if (this.verticalDrag) {
                    if (this.dragY == 0) {
                        if (y - this.touchY >= 2) {
                            this.dragReady = true;
                            this.slidingDown = true;
                            this.slidingLeft = false;
                            this.slidingRight = false;
                            this.slidingUp = false;
                        } else if (this.touchY - y >= 2) {
                            this.dragReady = true;
                            this.slidingUp = true;
                            this.slidingLeft = false;
                            this.slidingRight = false;
                            this.slidingDown = false;
                        }
                    } else if (y - this.dragY >= 2) {
                        this.dragReady = true;
                        this.slidingDown = true;
                        this.slidingLeft = false;
                        this.slidingRight = false;
                        this.slidingUp = false;
                    } else if (this.dragY - y >= 2) {
                        this.dragReady = true;
                        this.slidingUp = true;
                        this.slidingLeft = false;
                        this.slidingRight = false;
                        this.slidingDown = false;
                    }
                }

                if (this.horizontalDrag || this.verticalDrag) {
                    try {
                        // The latest position becomes the reference for the next event.
                        this.dragX = x;
                        this.dragY = y;

                        // Every visible flag is cleared before the scan, so the clearing pass in
                        // pointerReleased reads only flags set after this point.
                        for (int row = 0; row < Board.rows; ++row) {
                            for (int col = 0; col < Board.cols; ++col) {
                                if (this.board.cells[row][col] != null) {
                                    this.board.cells[row][col].visible = false;
                                }
                            }
                        }

                        // hasMatches and needsRefill describe only the latest arrangement of the
                        // dragged row or column.
                        this.hasMatches = false;
                        this.needsRefill = false;

                        for (int row = 1; row < Board.rows - 1; ++row) {
                            for (int col = 1; col < Board.cols - 1; ++col) {
                                if (this.board.cells[row][col] != null) {
                                    this.matcher.markGroup(this.board.cells[row][col].frameIndex, this.board.cells[row][col].gridRow, this.board.cells[row][col].gridCol);
                                    if (this.matcher.groupSize > 2) {
                                        this.hasMatches = true;
                                        this.needsRefill = true;
                                    }
                                }
                            }
                        }
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }

                    this.repaint();
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Ends a touch. During play, it clears any marked groups into projectiles and scores them, or
     * sets up a slide-back if the board moved without a match; a release on the pause icon opens
     * the menu. While paused it handles ad clicks and the three buttons, and after game over the
     * two panel buttons.
     */
    @Override
    protected final void pointerReleased(int x, int y) {
        if (!this.menuOpen && !this.gameOver) {
            try {
                // The bottom ad is clicked only if the matching press highlighted it.
                if (y > this.getHeight() - AdManager.getBottomAdHeight() && y < this.getHeight() && AdManager.bottomHighlight) {
                    AdManager.clickBottomAd();
                    AdManager.setBottomHighlight(false);
                }
                if (this.tileSelected && this.inputEnabled) {
                    this.releasePending = true;
                    // A tap without any movement: selection and drag state are dropped and presses
                    // are accepted again.
                    if (!this.dragReady && !this.dragMoved) {
                        for (int row = 0; row < Board.rows; ++row) {
                            for (int col = 0; col < Board.cols; ++col) {
                                if (this.board.cells[row][col] != null) {
                                    this.board.cells[row][col].visible = false;
                                }
                            }
                        }

                        this.hasMatches = false;
                        this.needsRefill = false;
                        this.cleared = false;
                        this.slidePending = false;
                        this.slidingLeft = false;
                        this.slidingRight = false;
                        this.slidingDown = false;
                        this.slidingUp = false;
                        this.horizontalDrag = false;
                        this.verticalDrag = false;
                        this.tileSelected = false;
                        this.canTouch = true;
                        this.dragMoved = false;
                    } else {
                        // Otherwise the step flag is cleared, and the outcome of the move is
                        // decided below.
                        this.dragReady = false;
                    }

                    // Rescans only while powerBought[3] is false; when it is true, the flags left
                    // by the last drag scan decide what is cleared.
                    if (!this.powerScreen.powerBought[3]) {
                        for (int row = 0; row < Board.rows; ++row) {
                            for (int col = 0; col < Board.cols; ++col) {
                                if (this.board.cells[row][col] != null) {
                                    this.board.cells[row][col].visible = false;
                                }
                            }
                        }

                        this.hasMatches = false;
                        this.needsRefill = false;

                        for (int row = 1; row < Board.rows - 1; ++row) {
                            for (int col = 1; col < Board.cols - 1; ++col) {
                                if (this.board.cells[row][col] != null) {
                                    this.matcher.markGroup(this.board.cells[row][col].frameIndex, this.board.cells[row][col].gridRow, this.board.cells[row][col].gridCol);
                                    if (this.matcher.groupSize > 2) {
                                        this.hasMatches = true;
                                        this.needsRefill = true;
                                    }
                                }
                            }
                        }
                    }

                    // Border cells are dereferenced here without a null test.
                    for (int row = 0; row < Board.rows; ++row) {
                        for (int col = 0; col < Board.cols; ++col) {
                            if (row == 0
                                    || col == 0
                                    || row == Board.rows - 1
                                    || col == Board.cols - 1) {
                                this.board.cells[row][col].active = false;
                            }

                            // Each matched tile becomes a Projectile at its current pixel
                            // position, adds pointsPerTile to points, and leaves its cell null for
                            // refillColumns. A plus tile raises pointsPerTile by 10 for the
                            // tiles scanned after it in this pass.
                            if (this.board.cells[row][col] != null && this.board.cells[row][col].visible) {
                                this.cleared = true;
                                this.sprites[row][col] = new Projectile(this.board.cells[row][col].originX, this.board.cells[row][col].originY, this.board.cells[row][col].frameIndex, this.board.cells[row][col].eggTile);
                                points += this.pointsPerTile;
                                if (this.board.cells[row][col].plusTile) {
                                    this.pointsPerTile += 10;
                                }

                                this.board.cells[row][col] = null;
                            }
                        }
                    }

                    // After a clear, surviving tiles snap to their grid positions, since the row
                    // or column may have stopped mid-slide, and gridBackup takes this layout,
                    // empty cells included. canTouch stays false from the press until settleTiles
                    // finishes, while paint runs the clear animation.
                    if (this.cleared) {
                        this.soundPending = true;
                        for (int row = 0; row < Board.rows; ++row) {
                            for (int col = 0; col < Board.cols; ++col) {
                                if (this.board.cells[row][col] != null) {
                                    this.board.cells[row][col].originX = col * tileWidth + this.board.offsetX;
                                    this.board.cells[row][col].originY = row * tileHeight + this.board.offsetY;
                                }

                                this.gridBackup[row][col] = this.board.cells[row][col];
                            }
                        }

                        this.cleared = false;
                        this.slidePending = false;
                        this.slidingLeft = false;
                        this.slidingRight = false;
                        this.slidingDown = false;
                        this.slidingUp = false;
                        this.horizontalDrag = false;
                        this.verticalDrag = false;
                        this.tileSelected = false;
                        this.dragMoved = false;
                    } else if (this.dragMoved && !this.cleared) {
                        // Moved without a match: the slide-back is set up here and then run by
                        // paint through applyPendingSlide.
                        this.hasMatches = false;
                        this.needsRefill = false;
                        this.colStepsLeft = 0;
                        this.rowStepsLeft = 0;
                        this.slideSteps = 0;
                        this.slideLeftRow = false;
                        this.slideRightRow = false;
                        this.slideUpCol = false;
                        this.slideDownCol = false;
                        this.slidePending = true;
                        this.tileSelected = false;
                        // A positive dragDx means the finger moved left. Horizontal is tested
                        // first, and a movement must exceed scrollSpeed to count.
                        this.dragDx = this.touchX - x;
                        this.dragDy = this.touchY - y;
                        if (Math.abs(this.dragDx) > this.scrollSpeed) {
                            if (this.touchX > x) {
                                this.slideRightRow = true;
                            } else if (this.touchX < x) {
                                this.slideLeftRow = true;
                            }

                            // Example with scrollSpeed 15: a press at x 100 and a release at x 53
                            // give dragDx 47, so slideRightRow is set and rowStepsLeft is 47 / 15
                            // = 3.
                            this.rowStepsLeft = Math.abs(this.dragDx) / this.scrollSpeed;
                        } else if (Math.abs(this.dragDy) > this.scrollSpeed) {
                            if (this.touchY > y) {
                                this.slideDownCol = true;
                            } else if (this.touchY < y) {
                                this.slideUpCol = true;
                            }

                            this.colStepsLeft = Math.abs(this.dragDy) / this.scrollSpeed;
                        }

                        // If the movement on both axes stays within scrollSpeed, the board is
                        // restored from gridBackup at once instead of being animated back.
                        if (!this.slideLeftRow && !this.slideRightRow && !this.slideUpCol && !this.slideDownCol) {
                            for (int row = 0; row < Board.rows; ++row) {
                                for (int col = 0; col < Board.cols; ++col) {
                                    this.gridBackup[row][col].originX = col * tileWidth + this.board.offsetX;
                                    this.gridBackup[row][col].originY = row * tileHeight + this.board.offsetY;
                                    this.board.cells[row][col] = this.gridBackup[row][col];
                                }
                            }

                            this.refreshBorderSprites();
                            this.slidePending = false;
                            this.slidingLeft = false;
                            this.slidingRight = false;
                            this.slidingDown = false;
                            this.slidingUp = false;
                            this.horizontalDrag = false;
                            this.verticalDrag = false;
                            this.tileSelected = false;
                            this.canTouch = true;
                        }
                    }

                    // Borders are marked inactive again after the restore or clear above.
                    for (int row = 0; row < Board.rows; ++row) {
                        for (int col = 0; col < Board.cols; ++col) {
                            if (row == 0
                                    || col == 0
                                    || row == Board.rows - 1
                                    || col == Board.cols - 1) {
                                this.board.cells[row][col].active = false;
                            }
                        }
                    }
                }

                // This area matches the pause icon drawn at the top right during play, and key
                // code -7 toggles the pause menu.
                if (x > this.getWidth() - (ImageAssets.pauseIcon.getWidth() + 5) && x < this.getWidth() && y > 0 && y < ImageAssets.pauseIcon.getHeight()) {
                    this.keyPressed(-7);
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        } else if (this.menuOpen && !this.gameOver) {
            // While paused, the release goes first to the menu's touchController, then to an ad
            // click in the top or bottom band, and otherwise to the button hit test.
            menu.touchController.release(x, y);
            if (y > 0 && y < AdManager.getTopAdHeight()) {
                if (AdManager.topHighlight) {
                    AdManager.clickTopAd();
                    AdManager.setTopHighlight(false);
                }
            } else if (y > this.getHeight() - ImageAssets.noIcon.getHeight() - AdManager.getBottomAdHeight() && y < this.getHeight() - ImageAssets.noIcon.getHeight()) {
                if (AdManager.bottomHighlight) {
                    AdManager.clickBottomAd();
                    AdManager.setBottomHighlight(false);
                }
            } else {
                // Each button's hit box spans exactly its image width in the 10-pixel-gap layout
                // that is drawn when sound is off.
                int left = this.getWidth() / 2 - ImageAssets.menuButtons[0].getWidth() * 3 / 2 - 20;

                for (int button = 0; button < 3; ++button) {
                    if (x > left + ImageAssets.menuButtons[0].getWidth() * button + 10 * (button + 1)
                            && x < left + ImageAssets.menuButtons[0].getWidth() * (button + 1) + 10 * (button + 1)
                            && y > this.getHeight() / 2 - ImageAssets.menuButtons[0].getHeight() / 2
                            && y < this.getHeight() / 2 - ImageAssets.menuButtons[0].getHeight() / 2 + ImageAssets.menuButtons[0].getHeight()) {
                        this.handleMenuAction(button);
                    }
                }

                // A release near the bottom-right noIcon, with 10 pixels of slack, resumes play
                // like button 0.
                if (x < this.getWidth() && x > this.getWidth() - ImageAssets.noIcon.getWidth() - 10 && y < this.getHeight() && y > this.getHeight() - ImageAssets.noIcon.getHeight() - 10) {
                    this.handleMenuAction(0);
                }
            }
            // Ad highlights are cleared on every release while paused.
            AdManager.setBottomHighlight(false);
            AdManager.setTopHighlight(false);

        } else if (this.gameOver) {
            // All bought powers are cleared on any release after game over, whether or not a
            // button is hit, so resetLevel finds none unless they are set again.
            for (int power = 0; power < 4; ++power) {
                this.powerScreen.powerBought[power] = false;
            }

            // Right button, drawn just right of centre on the panel's lower edge: it returns to
            // the main menu.
            if (x < this.getWidth() / 2 + ImageAssets.homeIcon.getWidth() + 10
                    && x > this.getWidth() / 2
                    && y < this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2 + ImageAssets.nextIcon.getHeight() / 2 + 5
                    && y > this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2 - ImageAssets.homeIcon.getHeight() / 2 - 5) {
                this.gameOver = false;
                this.returnToMenu();
            } else if (x > this.getWidth() / 2 - ImageAssets.nextIcon.getWidth() - 10
                    && x < this.getWidth() / 2 - 5
                    && y < this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2 + ImageAssets.nextIcon.getHeight() / 2 + 5
                    && y > this.getHeight() / 2 + ImageAssets.winPanel.getHeight() / 2 - ImageAssets.homeIcon.getHeight() / 2 - 5) {
                // Left button: after a new best, totalScore goes to hud.record; otherwise the
                // power screen is shown through the host midlet.
                this.gameOver = false;
                if (this.newHighScore) {
                    this.hud.record(totalScore);
                    this.newHighScore = false;
                } else {
                    menu.host.midlet.showPower(powerScreen);
                }
            }
        }

    }

    /**
     * Only key code -7 is handled. It leaves the game-over panel for the main menu or toggles the
     * pause menu; resuming restarts the timer, while pausing relies on paint to stop it. Every key
     * repaints.
     */
    @Override
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                if (this.gameOver) {
                    this.gameOver = false;
                    this.returnToMenu();
                } else if (!this.menuOpen) {
                    this.menuOpen = true;
                } else if (this.menuOpen) {
                    this.menuOpen = false;
                    this.startTimer();
                }
                break;
            default:
                break;
        }

        this.repaint();
    }

    /**
     * The index matches the button order of the pause overlay: 0 resumes, 1 flips the sound
     * setting and resumes, 2 goes to the main menu. The timer started for 2 is cancelled again by
     * returnToMenu.
     */
    private void handleMenuAction(int menuItem) {
        if (menuItem == 0) {
            System.out.println("from pause....");
            this.startTimer();
            this.menuOpen = false;
        } else if (menuItem == 1) {
            System.out.println("sound change");

            // The new setting is the inverse of SettingsStore.soundEnabled and is mirrored in
            // menu.soundOn; an exception is printed, and the menu still closes.
            try {
                if (SettingsStore.soundEnabled) {
                    this.settings.save(false);
                    this.menu.soundOn = false;
                } else {
                    this.settings.save(true);
                    this.menu.soundOn = true;
                }

                this.settings.load();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.startTimer();
            this.menuOpen = false;
        } else if (menuItem == 2) {
            System.out.println("....main menu....");
            this.startTimer();
            this.menuOpen = false;
            this.returnToMenu();
        }

    }

    /**
     * Lines are spaced by the small font height, with the title two lines above the best line.
     */
    private void drawScoreBox(Graphics graphics, String title, String best, String bonus, String score) {
        graphics.setColor(0);
        graphics.setFont(Fonts.large);
        graphics.drawString(title, this.getWidth() / 2, this.getHeight() / 2 - 3 * Fonts.small.getHeight(), Graphics.HCENTER | Graphics.TOP);
        graphics.setFont(Fonts.small);
        graphics.drawString(best, this.getWidth() / 2, this.getHeight() / 2 - Fonts.small.getHeight(), Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(bonus, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(score, this.getWidth() / 2, this.getHeight() / 2 + Fonts.small.getHeight(), Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Clears the pause state and stops this canvas's timer before handing the display to the main
     * menu.
     */
    private void returnToMenu() {
        this.menuOpen = false;
        System.gc();
        this.stopTimer();
        this.menu.showMainMenu();
    }

    /**
     * The null test keeps at most one Timer running; ticks start after 100 ms and repeat every 100
     * ms.
     */
    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new TickTask(this, this), 100L, 100L);
        }

    }

    /**
     * Does nothing when no timer runs; nulling the field lets startTimer create a new one.
     */
    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

    }

    /**
     * Leaving the screen stops the timer and the clear sound; showNotify restarts only the timer.
     */
    protected final void hideNotify() {
        this.stopTimer();
        if (SettingsStore.soundEnabled) {
            SoundPlayer.stopPlayer(this.clearSound.player);
        }

        super.hideNotify();
    }

    /**
     * Restarts the timer whenever the canvas is shown again; if the pause menu or game-over panel
     * is up, the next paint stops it again.
     */
    protected final void showNotify() {
        this.startTimer();
        super.showNotify();
    }

    /**
     * Every call repaints, which advances the game by one paint step. AdManager.checkUpdate is
     * requested on the 300th call and on every 300th call after that.
     */
    public final void onTimerTick() {
        ++this.adTicks;
        if (this.adTicks > 20 && this.adTicks % 300 == 0) {
            System.out.println("---In GameCanvas Requesting for updated Ads----");
            AdManager.checkUpdate();
        }
        this.repaint();
    }
}
