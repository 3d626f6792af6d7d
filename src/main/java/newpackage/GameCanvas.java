/*
 * Runs a game in which a walker moves back and forth between a top and a bottom figure, collecting
 * a gift that alternates between the two ends while obstacles cross the screen, plus the menus
 * around it, all on one full-screen canvas driven by the shared integer GameState.state. The run
 * loop requests a repaint every 25 ms. paint both draws the current screen and, during play (state
 * 5), advances all movement, collision, scoring and gift logic, so game speed follows the repaint
 * rate. Key presses change GameState.state, menuIndex, selectedCharacter and the walking direction
 * held in the SceneDrawer, and paint reads these on the next frame. Images and the two MIDI
 * players are created once in the constructor, but the walking frames and mode flags are loaded
 * only by loadCharacter after character 1 or 2 is chosen, which must happen before state 5 is
 * painted.
 */
package newpackage;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Source for randomInt, which picks the next gift picture; obstacle spawns use a fresh Random
     * made inside paint instead.
     */
    private Random random = new Random();
    private MIDlet midlet;
    private SceneDrawer scene = null;
    private LevelGenerator generator;
    /**
     * 1-based index of the highlighted row, shared by the main menu (1 to 6), the pause menu (1 to
     * 3), the state 3 list (1 to 4) and the game-over buttons (1 or 2); most state changes put it
     * back to 1.
     */
    int menuIndex = 1;
    /**
     * Three entries filled from generator.nextSeed while resources load.
     */
    private int[] randomSeeds;
    private Player coinsPlayer, goverPlayer;
    /**
     * Scores of the current run; only the one matching the active mode grows, and loadCharacter
     * sets both to zero.
     */
    int boyScore = 0, girlScore = 0;
    /**
     * Best score per mode, raised during play whenever the current score passes it and shown on
     * the state 14 screen; held only in this object.
     */
    int boyHighScore = 0, girlHighScore = 0;
    /**
     * Set by loadCharacter: character 1 sets boyMode, character 2 sets girlMode. While both are
     * false, no score is counted or drawn.
     */
    boolean boyMode = false, girlMode = false;
    /**
     * The screen size goes into GameState before the SceneDrawer and resources are created, and
     * state 0 makes the first paints run the splash sequence.
     */
    public GameCanvas(MIDlet m) {
    	midlet = m;
        setFullScreenMode(true);
        GameState.canvasWidth = getWidth();
        GameState.canvasHeight = getHeight();
        GameState.gameWidth = GameState.canvasWidth;
        GameState.gameHeight = GameState.canvasHeight;
        // splash screen
        GameState.state = 0;
        // Any exception from here on ends set-up at that point and is discarded, leaving later
        // fields null; if the MIDI players cannot be created they stay null and the sound methods
        // then fail quietly inside their own catches.
        try {
        this.scene = new SceneDrawer(this);
        generator = new LevelGenerator();
        loadResources();
        try {
            coinsPlayer = Manager.createPlayer(getClass().getResourceAsStream("/coins.mid"),"audio/midi");
            goverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gover.mid"),"audio/midi");
        } catch (MediaException e) { } catch (IOException ex) {}
        } catch (Exception ex) {}
    }
    /**
     * Loads all images and sets up the session, hit boxes and the first character
     */
    void loadResources(){
        // loadImage returns null instead of throwing, so a missing picture does not stop this
        // sequence; an exception from loadFonts, the Session or the generator calls does, and
        // every field assigned after that point stays unset.
        try {
        selectBoyImages = new Image[1];
        selectBoyImages[0] = loadImage("boySel.png");
        selectGirlImages = new Image[1];
        selectGirlImages[0] = loadImage("girlSel.png");
        highscoreImage = loadImage("highscore.png");
        aboutUsTextImage = loadImage("aboutUsText.png");
        frameImage = loadImage("frame.png");
        highscoreTextImage = loadImage("highscoreText.png");
        noImage = loadImage("no.png");
        yesImage = loadImage("yes.png");
        textImage = loadImage("text.png");
        menuButtons = new Image[2];
        menuButtons[1] = loadImage("menu_select.png");
        menuButtons[0] = loadImage("menu_unselect.png");
        retryButtons = new Image[2];
        retryButtons[1] = loadImage("retry_select.png");
        retryButtons[0] = loadImage("retry_unselect.png");
        gameOverImage = loadImage("game_over.png");
        scoreImage = loadImage("score.png");
        soundOnImage = loadImage("sound1.png");
        soundOffImage = loadImage("sound2.png");
        playButton = loadImage("play.png");
        loadImage("settings.png");
        helpButton = loadImage("help.png");
        pauseImage = loadImage("Pause.png");
        chooseImage = loadImage("choose.png");
        gamePausedImage = loadImage("game_paused.png");
        retryImage = loadImage("retry.png");
        resumeImage = loadImage("resume.png");
        mainMenuImage = loadImage("main_menu.png");
        exitButton = loadImage("exit.png");
        new Intro();
        loadImage("exit.png");
        menuBackground = loadImage("manu-bg.png");
        logoImage = loadImage("logo.jpg");
        splashImage = loadImage("splash.png");
        background = loadImage("bg.png");
        // Array lengths match the frame counts paint assumes: it indexes with animationFrame % 4
        // for dogs, footballs and cycle boys and % 3 for rabbits, so a new length needs the
        // matching modulus in paint.
        dogFrames = new Image[4];
        dogFrames[0] = loadImage("dog4.png");
        dogFrames[1] = loadImage("dog5.png");
        dogFrames[2] = loadImage("dog6.png");
        dogFrames[3] = loadImage("dog7.png");
        rabbitFrames = new Image[3];
        rabbitFrames[0] = loadImage("rabbit5.png");
        rabbitFrames[1] = loadImage("rabbit6.png");
        rabbitFrames[2] = loadImage("rabbit7.png");
        footballFrames = new Image[4];
        footballFrames[0] = loadImage("football0.png");
        footballFrames[1] = loadImage("football1.png");
        footballFrames[2] = loadImage("football2.png");
        footballFrames[3] = loadImage("football3.png");
        cycleBoyFrames = new Image[4];
        cycleBoyFrames[0] = loadImage("cycle_boy4.png");
        cycleBoyFrames[1] = loadImage("cycle_boy5.png");
        cycleBoyFrames[2] = loadImage("cycle_boy6.png");
        cycleBoyFrames[3] = loadImage("cycle_boy7.png");
        gateDogFrames = new Image[4];
        gateDogFrames[0] = loadImage("dog0.png");
        gateDogFrames[1] = loadImage("dog1.png");
        gateDogFrames[2] = loadImage("dog2.png");
        gateDogFrames[3] = loadImage("dog3.png");
        gateRabbitFrames = new Image[3];
        gateRabbitFrames[0] = loadImage("rabbit1.png");
        gateRabbitFrames[1] = loadImage("rabbit2.png");
        gateRabbitFrames[2] = loadImage("rabbit3.png");
        gateFootballFrames = new Image[4];
        gateFootballFrames[0] = loadImage("football0.png");
        gateFootballFrames[1] = loadImage("football1.png");
        gateFootballFrames[2] = loadImage("football2.png");
        gateFootballFrames[3] = loadImage("football3.png");
        gateCycleBoyFrames = new Image[4];
        gateCycleBoyFrames[0] = loadImage("cycle_boy0.png");
        gateCycleBoyFrames[1] = loadImage("cycle_boy1.png");
        gateCycleBoyFrames[2] = loadImage("cycle_boy2.png");
        gateCycleBoyFrames[3] = loadImage("cycle_boy3.png");
        // Five gift frames, matching the 0 to 4 range that giftIndex takes from
        // Math.abs(randomInt(...)).
        giftFrames = new Image[5];
        giftFrames[0] = loadImage("gift1.png");
        giftFrames[1] = loadImage("gift2.png");
        giftFrames[2] = loadImage("gift3.png");
        giftFrames[3] = loadImage("gift4.png");
        giftFrames[4] = loadImage("gift5.png");
        helpImage = loadImage("helpimg.png");
        aboutUsImage = loadImage("aboutUsImage.png");
        highlightImage = loadImage("select_t.png");
        loadImage("Pause.png");
        backButton = loadImage("backbutton.png");
        loadFonts();
        session = new Session(this);
        hitBoxes = new HitBox[3];
        hitBoxes[0] = new HitBox(0.2f, -0.1f, -0.28f, 0.1f);
        hitBoxes[1] = new HitBox(0.14f, 0.15f, -0.01f, 0.11f);
        hitBoxes[2] = new HitBox(0.08f, 0.4f, 0.3f, 0.12f);
        // A new int array is all zeros, so the test below is true here and generator.generate()
        // runs before the seeds are drawn from the generator.
        randomSeeds = new int[3];
        if (randomSeeds[0] == 0) {
            generator.generate();
        }
        fillRandomSeeds();
        launchFrames = 2;
        // selectedCharacter is still 0 here, so this call only resets positions and scores; the
        // walking frames stay null until a character is picked.
        loadCharacter();
        } catch (Exception e) {}
    }
    /**
     * Splits fontstrip.png into 11 equal-width slices of full height, slice i starting at i *
     * width / 11. For a 220-pixel strip each slice is 20 pixels wide and slice 3 starts at x = 60;
     * a width not divisible by 11 leaves the leftover columns on the right unused.
     */
    private void loadFonts() {
        fontImages = new Image[11];
        Image fontImage = loadImage("fontstrip.png");
        for (int i = 0; i < fontImages.length; i++) {
            fontImages[i] = Image.createImage(fontImage,i * fontImage.getWidth() / fontImages.length,0,fontImage.getWidth() / fontImages.length,fontImage.getHeight(),Sprite.TRANS_NONE);
        }
    }
	/**
	 * Resets a run: hurdle back at x 1.8 on the right, gate at -1.8 on the left, walker at lane 0,
	 * both scores zero and both hit flags cleared. It then loads the walker frames for
	 * selectedCharacter 1 or 2 and sets the matching mode; any other value leaves frames and modes
	 * as they were. Scene direction and gift flags are left as they are, so a retry keeps them.
	 */
	final void loadCharacter() {
        hurdleHit = false;
        gateHit = false;
        hurdleX = 1.8f;
        gateX = -1.8f;
        hurdleY = 0.2f;
        gateY = -0.2f;
        lanePosition = 0f;
        boyScore = 0;
        girlScore = 0;
        switch(selectedCharacter) {
        	case 1:
        		frontWalkFrames = new Image[2];
                frontWalkFrames[0] = loadImage("frontWalk1.png");
                frontWalkFrames[1] = loadImage("frontWalk2.png");
                backWalkFrames = new Image[2];
                backWalkFrames[0] = loadImage("backWalk1.png");
                backWalkFrames[1] = loadImage("backWalk2.png");
                topFrames = new Image[2];
                topFrames[0] = loadImage("topGirl.png");
                topFrames[1] = loadImage("topGirl.png");
                bottomFrames = new Image[2];
                bottomFrames[0] = loadImage("bottomGirl.png");
                bottomFrames[1] = loadImage("bottomGirl.png");
                boyMode = true;
                girlMode = false;
        	break;
        	case 2:
        		frontWalkFrames = new Image[2];
            	frontWalkFrames[0] = loadImage("frontWalkGirl1.png");
            	frontWalkFrames[1] = loadImage("frontWalkGirl2.png");
            	backWalkFrames = new Image[2];
            	backWalkFrames[0] = loadImage("backWalkGirl1.png");
            	backWalkFrames[1] = loadImage("backWalkGirl2.png");
            	topFrames = new Image[2];
            	topFrames[0] = loadImage("topBoy.png");
            	topFrames[1] = loadImage("topBoy.png");
            	bottomFrames = new Image[2];
            	bottomFrames[0] = loadImage("bottomBoy.png");
            	bottomFrames[1] = loadImage("bottomBoy.png");
            	boyMode = false;
                girlMode = true;
           	break;
        }
    }
    /**
     * Plays the coin sound if sound is enabled, recreating the player once it has finished
     */
    public final void playCoinSound() {
        
        // Every failure, including a null player after failed creation in the constructor, is
        // caught here, so a sound problem does not interrupt the paint call that triggered it.
        try {
            if (GameState.soundEnabled) {
                // A player that has played to its end is left in PREFETCHED, or CLOSED where the
                // player closes itself at the end of its media. It is closed and rebuilt from the
                // resource before playing again. A player still in STARTED is left alone, so
                // quick repeated coins do not restart the sound.
                if (coinsPlayer != null && (coinsPlayer.getState() == Player.PREFETCHED || coinsPlayer.getState() == Player.CLOSED)) {
                    coinsPlayer.deallocate();
                    coinsPlayer.close();
                    coinsPlayer = Manager.createPlayer(getClass().getResourceAsStream("/coins.mid"),"audio/midi");
                }
               if (coinsPlayer.getState() != Player.STARTED) {
                    coinsPlayer.start();
                }
            }
        } catch (Exception e) {    }
    }
    /**
     * Plays the game over music if sound is enabled, recreating the player once it has finished
     */
    public final void playGameOverMusic() {
        // Called from paint at the moment of a collision; errors are swallowed in the same way as
        // in playCoinSound.
        try {
            if (GameState.soundEnabled) {
                // Same rebuild rule as the coin sound: only a finished (PREFETCHED or CLOSED)
                // player is replaced.
                if (goverPlayer != null && (goverPlayer.getState() == Player.PREFETCHED || goverPlayer.getState() == Player.CLOSED)) {
                    goverPlayer.deallocate();
                    goverPlayer.close();
                    goverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gover.mid"),"audio/midi");
                }
               if (goverPlayer.getState() != Player.STARTED) {
                    goverPlayer.start();
                }
            }
        } catch (Exception e) {}
    }
    /**
     * Stops Game Over Music if playing
     */
    public final void stopGameOverMusic() {
        try {
            // Called on every gameplay frame, so the game-over music stops as soon as play
            // resumes; with a null player the call throws and is ignored.
            goverPlayer.stop();
        } catch (Exception e) { }
    }

    /**
     * Pointer Event Handler
     */
    public final  void pointerPressed(int x, int y) {
        // Pointer events are only forwarded, with 0 for press, 1 for drag and 2 for release; all
        // touch handling lives in SceneDrawer.handlePointer.
        scene.handlePointer(0, x, y);
    }

    protected final  void pointerDragged(int x, int y) {
        scene.handlePointer(1, x, y);
    }

    public final  void pointerReleased(int x, int y) {
        scene.handlePointer(2, x, y);
    }
    /**
     * Key Repeated event handler
     */
    protected final void keyRepeated(int k) {
        int action = super.getGameAction(k);
        // During play a held key flips the walking direction once per repeat event; in every other
        // state repeats are ignored.
        if (GameState.state == 5) {
            toggleDirection(action);
        }
    }
    /**
     * Nothing happens on release, because direction changes are made on press and repeat.
     */
    protected final void keyReleased(int k) {
    }
    /**
     *Key Pressed event handler
     */
    protected final void keyPressed(int k) {
        // Works in two passes: the first switch acts on the raw key codes -7 and -6 by state, the
        // second on the game action for the state as it stands after the first pass. So a -7 on
        // game over (state 8) restarts play, and its game action is then handled as a gameplay key
        // too.
        int action = super.getGameAction(k);
        switch (k) {
            case -7:
            {
                // With -7, the main menu quits the application; help, about, high score,
                // exit-confirm, character-select and states 3 and 4 go back to the main menu; play
                // goes to the pause menu; game over restarts with a fresh run.
                switch (GameState.state) {
                    case 2:
                        midlet.notifyDestroyed();
                        break;
                    case 3:
                    case 4:
                    case 7:
                    case 9:
                        GameState.state = 2;
                        break;
                    case 5:
                        GameState.state = 10;
                        break;
                    case 8:
                        GameState.state = 5;
                        loadCharacter();
                        break;
                    case 12:
                        GameState.state = 2;
                        break;
                    case 13:
                    	GameState.state = 2;
                    	break;
                    case 14:
                        GameState.state = 2;
                        break;
                }
                // Any -7 press puts the highlight back on the first row, whatever screen it lands
                // on.
                menuIndex = 1;
            }
            break;
            case -6:
            {
                // With -6, play toggles sound directly, game over returns to the main menu, and
                // the exit screen quits.
                switch (GameState.state) {
                    case 5:
                        // Flips GameState.soundEnabled only; the menu's soundOn is copied over it
                        // again whenever the main menu is painted.
                        GameState.soundEnabled = !(GameState.soundEnabled);
                        break;
                    case 8:
                        GameState.state = 2;
                        break;
                    case 12:
                        //Exit by Yes
                        midlet.notifyDestroyed();
                        break;
                }
            }
            break;
        }
        switch (GameState.state){
            // Main menu rows: 1 play (character select, state 13), 2 sound toggle, 3 help (state
            // 7), 4 about (state 9), 5 high scores (state 14), 6 exit confirm (state 12). UP and
            // DOWN wrap, so UP from row 1 lands on row 6.
            case 2:
            {
                switch(action)
                {
                    case GameCanvas.UP:
                    	menuIndex--;
                    	if (menuIndex <= 0) {
                			menuIndex = 6;
                		}
                    return;
                    case GameCanvas.DOWN:
                    	menuIndex++;
                    	if (menuIndex > 6) {
                    		menuIndex = 1;
                    	}
                	return;
                	case GameCanvas.FIRE:
                		switch (menuIndex) {
                			case 1:
                				GameState.state = 13;
                        	break;
                			case 2:
                				// Only the menu flag changes here; painting state 2 copies it into
                				// GameState.soundEnabled on the next frame.
                				if (soundOn)
                                    soundOn = false;
                   					else
                                        soundOn = true;
                   			break;
                			case 3:
                				GameState.state = 7;
                			break;
                			case 4:
                				GameState.state = 9;
                        	break;
                			case 5:
                				GameState.state = 14;
                        	break;
                			case 6:
                				GameState.state = 12;
                       		break;
                		}
                		menuIndex = 1;
                	return;
                	default: return;
                }
            }
            // A four-row list in which every choice starts play without calling loadCharacter, so
            // current positions, scores and frames are kept.
            case 3:
            {
                switch (action) {
            		case GameCanvas.UP:
        				menuIndex--;
        				if (menuIndex <= 0) {
        					menuIndex = 4;
        				}
        				return;
        			case GameCanvas.DOWN:
        				menuIndex++;
        				if (menuIndex > 4) {
        					menuIndex = 1;
        				}
        			return;
        			case GameCanvas.FIRE:
        				switch(menuIndex) {
        					case 1:
        					case 2:
        					case 3:
        					case 4:
        						GameState.state = 5;
        						menuIndex = 1;
        					return;
        					default:
        						menuIndex = 1;
        					return;
        				}
            		default: return;
                }
            }
            // Play: FIRE, RIGHT and -5 flip the walking direction; other actions do nothing.
            case 5:
            {
                toggleDirection(action);
                break;
            }
            // Pause menu rows: 1 main menu, 2 resume with the run unchanged, 3 retry, which goes
            // through loadCharacter to reset positions and scores.
            case 10:
            {
                switch(action)
                {
                    case GameCanvas.UP:
                	menuIndex--;
                	if (menuIndex <= 0) {
                		menuIndex = 3;
                	}
                    return;
                    case GameCanvas.DOWN:
                	menuIndex++;
                	if (menuIndex > 3) {
                		menuIndex = 1;
                	}
                	return;
                	case GameCanvas.FIRE:
                		switch (menuIndex) {
                		case 1:
                			GameState.state = 2;
                			menuIndex = 1;
                		return;
                		case 2:
                			GameState.state = 5;
                			menuIndex = 1;
                		return;
                		case 3:
                			GameState.state = 5;
                			loadCharacter();
                			menuIndex = 1;
                		return;
                		default:
                		menuIndex = 1;
                		return;
                	}
                    default: return;
                    }
            	}
            // Character select: UP and DOWN move selectedCharacter between 1 and 2 with
            // wrap-around; from the initial 0, UP gives 2 and DOWN gives 1. FIRE starts play only
            // after a choice, because with 0 the inner switch matches nothing.
            case 13:
            {
            	switch(action)
            	{
            		case GameCanvas.UP:
            			selectedCharacter--;
            			if(selectedCharacter <= 0) {
            				selectedCharacter = 2;
            			}
            		break;
            	  	case GameCanvas.DOWN:
            	  		selectedCharacter++;
            	  		if(selectedCharacter > 2) {
            	  			selectedCharacter = 1;
            	  		}
            	  	break;
            	  	case GameCanvas.FIRE:
            	  		switch(selectedCharacter) {
            	  			case 1:
            	  				GameState.state = 5;
            	  				loadCharacter();
            	  			return;
            	  			
            	  			case 2:
            	  				GameState.state = 5;
            	  				loadCharacter();
            	  			return;
            	  		}
            	  	break;
            	}
            }
            break;
        }
    }
    /**
     * Flips scene.direction between 1 and -1; any value other than 1 becomes 1. paint also
     * reverses it on its own at the lane ends.
     */
    private void toggleDirection(int action) {
        switch (action)
        {
            case -5:
            case RIGHT:
            case FIRE:
                if (scene.direction == 1) {
                    scene.direction = -1;
                } else {
                    scene.direction = 1;
                }
                break;
        }
    }
    /**
     * Clears to black, then draws the screen for GameState.state. It also moves the splash on
     * after a count of frames and, in state 5, runs one step of the game, so these timings are
     * counted in frames, not in time. A state with no case here, such as 4, shows only the black
     * fill.
     */
    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        switch (GameState.state) {
            case 0:
                // logo first, then the splash image, then the main menu
                scene.splashCounter++;
                // Frame count decides the splash: paints 1 to 24 show the logo, 25 to 50 the
                // splash image, and the 51st switches to the main menu, about 1.3 seconds at the
                // 25 ms loop.
                if (scene.splashCounter > 50) {
                    GameState.state = 2;
                    break;
                }
                if (scene.splashCounter < 25) {
                    scene.drawImage(g, scene.canvas.logoImage, 0f, 0f);
                    break;
                }
                scene.drawImage(g, scene.canvas.splashImage, 0f, 0f);
                break;
            case 2:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                // Rows are drawn at y = 0.35 - 0.22 * i, from 0.35 for row 1 down to -0.75 for row
                // 6; the highlight for menuIndex i + 1 is drawn first, so the button sits on top
                // of it.
                for (int i = 0; i < 6; i++) {
                    if (canvas.menuIndex == i + 1) {
                        scene.drawImage(g, canvas.highlightImage, 0f, 0.85f - i * 0.22f - 0.5f);
                    }
                    if (i == 0) {
                        scene.drawImage(g, canvas.playButton, 0f, 0.85f - i * 0.22f - 0.5f);
                    }
                    if (i == 1) {
                        // Each main menu paint makes GameState.soundEnabled follow soundOn, so the
                        // menu setting overrides a toggle made during play.
                        if (canvas.soundOn) {
                            scene.drawImage(g, canvas.soundOnImage, 0f, 0.85f - i * 0.22f - 0.5f);
                            GameState.soundEnabled = true;
                        } else {
                            scene.drawImage(g, canvas.soundOffImage, 0f, 0.85f - i * 0.22f - 0.5f);
                            GameState.soundEnabled = false;
                        }
                    }
                    if (i == 2) {
                        scene.drawImage(g, canvas.helpButton, 0f, 0.85f - i * 0.22f - 0.5f);
                    }
                    if (i == 3) {
                        scene.drawImage(g, canvas.aboutUsTextImage, 0f, 0.85f - i * 0.22f - 0.5f);
                    }
                    if (i == 4) {
                        scene.drawImage(g, canvas.highscoreImage, 0f, 0.85f - i * 0.22f - 0.5f);
                    }
                    if (i == 5) {
                        scene.drawImage(g, canvas.exitButton, 0f, 0.85f - i * 0.22f - 0.5f);
                    }
                }
                break;
            }
            // State 3 shows only the back button over black.
            case 3:
                scene.drawBackButton(g);
                break;
            case 5:
            {
                GameCanvas canvas = scene.canvas;
                // tickCounter cycles 0 to 11, one step per frame.
                if (scene.tickCounter > 10) {
                    scene.tickCounter = 0;
                } else {
                    scene.tickCounter++;
                }
                scene.drawImage(g, canvas.background, 0f, 0f);
                // The top figure is drawn 1.2 times larger while a top gift waits and the walker
                // is above 0.42, and the bottom one likewise below -0.48; scaleImage builds a new
                // image on every frame this holds.
                if (scene.giftOnTop && canvas.lanePosition > 0.42f) {
                    scene.drawImage(g, scaleImage(canvas.topFrames[1], 1.2f, 1.2f), 0f, 0.8f);
                } else {
                    scene.drawImage(g, canvas.topFrames[1], 0f, 0.8f);
                }
                if (scene.giftOnBottom && canvas.lanePosition < -0.48f) {
                    scene.drawImage(g, scaleImage(canvas.bottomFrames[1], 1.2f, 1.2f), 0f, -0.76f);
                } else {
                    scene.drawImage(g, canvas.bottomFrames[1], 0f, -0.76f);
                }
                // the gift pulses every 15 frames
                if (scene.giftOnTop) {
                    scene.giftPulse++;
                    if (scene.giftPulse < 15) {
                        scene.drawImage(g, canvas.giftFrames[scene.giftIndex], 0f, 0.6f);
                    } else {
                        scene.drawImage(g, scaleImage(canvas.giftFrames[scene.giftIndex], 1.3f, 1.3f), 0f, 0.6f);
                        scene.giftPulse = 0;
                    }
                    // If both gift flags are set, the top gift wins and the bottom flag is cleared
                    // here, so only one gift shows.
                    scene.giftOnBottom = false;
                }
                if (scene.giftOnBottom) {
                    scene.giftPulse++;
                    if (scene.giftPulse < 15) {
                        scene.drawImage(g, canvas.giftFrames[scene.giftIndex], 0f, -0.48f);
                    } else {
                        scene.drawImage(g, scaleImage(canvas.giftFrames[scene.giftIndex], 1.3f, 1.3f), 0f, -0.48f);
                        scene.giftPulse = 0;
                    }
                    scene.giftOnTop = false;
                }
                // animationFrame advances once every six frames (frameDelay counts 0 to 5) and
                // runs 0 to 6; on the frame after it reaches 6 it drops back to 0 with no delay
                // step. The % 4, % 3 and % 2 below keep every index inside its frame array.
                if (scene.animationFrame > 5) {
                    scene.animationFrame = 0;
                } else if (scene.frameDelay < 5) {
                    scene.frameDelay++;
                } else {
                    scene.frameDelay = 0;
                    scene.animationFrame++;
                }
                // hurdleType picks the crossing obstacle's frames; 0 and any unlisted value draw
                // the cycle boy.
                switch (canvas.hurdleType) {
                    case 1:
                        scene.drawImage(g, canvas.dogFrames[scene.animationFrame % 4], canvas.hurdleX, canvas.hurdleY);
                        break;
                    case 2:
                        scene.drawImage(g, canvas.rabbitFrames[scene.animationFrame % 3], canvas.hurdleX, canvas.hurdleY);
                        break;
                    case 3:
                        scene.drawImage(g, canvas.footballFrames[scene.animationFrame % 4], canvas.hurdleX, canvas.hurdleY);
                        break;
                    case 4:
                        scene.drawImage(g, canvas.cycleBoyFrames[scene.animationFrame % 4], canvas.hurdleX, canvas.hurdleY);
                        break;
                    default:
                        scene.drawImage(g, canvas.cycleBoyFrames[scene.animationFrame % 4], canvas.hurdleX, canvas.hurdleY);
                        break;
                }
                // direction -1, with lanePosition falling, shows the front-walk frames; 1, with it
                // rising, shows the back-walk frames.
                switch (scene.direction) {
                    case -1:
                        scene.drawImage(g, canvas.frontWalkFrames[scene.animationFrame % 2], 0f, canvas.lanePosition);
                        break;
                    case 1:
                        scene.drawImage(g, canvas.backWalkFrames[scene.animationFrame % 2], 0f, canvas.lanePosition);
                        break;
                }
                // The second obstacle, the gate, is drawn and moved only once the score reaches
                // 16.
                if (canvas.boyScore > 15 || canvas.girlScore > 15) {
                    switch (canvas.gateType) {
                        case 1:
                            scene.drawImage(g, canvas.gateDogFrames[scene.animationFrame % 4], canvas.gateX, canvas.gateY);
                            break;
                        case 2:
                            scene.drawImage(g, canvas.gateRabbitFrames[scene.animationFrame % 3], canvas.gateX, canvas.gateY);
                            break;
                        case 3:
                            scene.drawImage(g, canvas.gateFootballFrames[scene.animationFrame % 4], canvas.gateX, canvas.gateY);
                            break;
                        case 4:
                            scene.drawImage(g, canvas.gateCycleBoyFrames[scene.animationFrame % 4], canvas.gateX, canvas.gateY);
                            break;
                        default:
                            scene.drawImage(g, canvas.gateCycleBoyFrames[scene.animationFrame % 4], canvas.gateX, canvas.gateY);
                            break;
                    }
                }
                canvas.stopGameOverMusic();
                // A new Random on each frame supplies the spawn types below.
                Random spawnRandom = new Random();
                // The active mode's high score follows the current score live, so it is already
                // stored when a collision ends the run.
                if (canvas.boyMode) {
                    if (canvas.boyScore > canvas.boyHighScore) {
                        canvas.boyHighScore = canvas.boyScore;
                    }
                } else if (canvas.girlMode && canvas.girlScore > canvas.girlHighScore) {
                    canvas.girlHighScore = canvas.girlScore;
                }
                // Bounces the walker: above 0.6 direction becomes -1, below -0.36 it becomes 1.
                // Since the move comes after this test, lanePosition can pass each limit by up to
                // one 0.03 step.
                if (canvas.lanePosition > 0.6f) {
                    scene.direction = -1;
                }
                if (canvas.lanePosition < -0.36f) {
                    scene.direction = 1;
                }
                // The hurdle slides left 0.03 per frame; from 1.5 it needs 110 frames to reach
                // -1.8, where it respawns at 1.5 with a new type. After a hit it restarts at 1.5
                // on the next gameplay frame.
                canvas.hurdleX -= 0.03f;
                if (canvas.hurdleHit) {
                    canvas.hurdleHit = false;
                    canvas.hurdleX = 1.5f;
                }
                if (canvas.hurdleX <= -1.8f) {
                    canvas.hurdleX = 1.5f;
                    // nextInt(4) gives 0 to 3 and Math.abs leaves that unchanged; type 0 takes the
                    // default height -0.4.
                    canvas.hurdleType = Math.abs(spawnRandom.nextInt(4));
                    switch (canvas.hurdleType) {
                        case 1:
                            canvas.hurdleY = 0f;
                            break;
                        case 2:
                            canvas.hurdleY = 0.2f;
                            break;
                        case 3:
                            canvas.hurdleY = 0.4f;
                            break;
                        case 4:
                            canvas.hurdleY = -0.2f;
                            break;
                        default:
                            canvas.hurdleY = -0.4f;
                            break;
                    }
                }
                canvas.lanePosition += 0.03f * scene.direction;
                // The hurdle test places the walker at x 0 and sizes it from the front-walk frame:
                // pixel size divided by 3 (integer division first), then times 0.0025, so a 60 by
                // 90 frame gives 0.05 by 0.075. A hit plays the game-over music and switches to
                // state 8.
                if (SceneDrawer.collides(0f, canvas.lanePosition, canvas.frontWalkFrames[0].getWidth() / 3 * 0.0025f,
                        canvas.frontWalkFrames[0].getHeight() / 3 * 0.0025f, canvas.hurdleX, canvas.hurdleY, 0.01f)) {
                    canvas.hurdleHit = true;
                    canvas.playGameOverMusic();
                    GameState.state = 8;
                }
                // gift collected at the top
                if (SceneDrawer.collides(0f, canvas.lanePosition, canvas.giftFrames[0].getWidth() * 0.0025f,
                        canvas.giftFrames[0].getHeight() * 0.0025f, 0f, 0.55f, 0.2f)
                        && canvas.lanePosition > 0.46f && canvas.lanePosition <= 0.5f && scene.giftOnTop) {
                    // Besides the collides test, the top gift counts only with the walker in
                    // (0.46, 0.5] and the gift at the top. That window is wider than one 0.03
                    // step, so a pass cannot skip it, and moving the gift to the bottom stops it
                    // from being counted twice.
                    if (canvas.boyMode) {
                        canvas.boyScore++;
                    } else if (canvas.girlMode) {
                        canvas.girlScore++;
                    }
                    scene.giftOnTop = false;
                    scene.giftOnBottom = true;
                    canvas.playCoinSound();
                    // Math.abs turns randomInt's -4 to 4 into 0 to 4, a valid index into the five
                    // gift frames.
                    scene.giftIndex = Math.abs(canvas.randomInt(0, 5));
                }
                // gift collected at the bottom
                if (SceneDrawer.collides(0f, canvas.lanePosition, canvas.giftFrames[0].getWidth() * 0.0025f,
                        canvas.giftFrames[0].getHeight() * 0.0025f, 0f, -0.6f, 0.2f)
                        && canvas.lanePosition > -0.39000002 && canvas.lanePosition < -0.3 && scene.giftOnBottom) {
                    // The bottom gift counts with the walker between about -0.39 and -0.3, then
                    // moves the gift back to the top.
                    if (canvas.boyMode) {
                        canvas.boyScore++;
                    } else if (canvas.girlMode) {
                        canvas.girlScore++;
                    }
                    scene.giftOnBottom = false;
                    scene.giftOnTop = true;
                    canvas.playCoinSound();
                    scene.giftIndex = Math.abs(canvas.randomInt(0, 5));
                }
                if (canvas.boyScore > 15 || canvas.girlScore > 15) {
                    // The gate crosses the other way at 0.03 per frame from -1.8; past 1.8, after
                    // 120 frames, it respawns at -1.8 with a new type and height.
                    canvas.gateX += 0.03f;
                    if (canvas.gateHit) {
                        canvas.gateHit = false;
                        canvas.gateX = -1.8f;
                    }
                    if (canvas.gateX > 1.8) {
                        canvas.gateX = -1.8f;
                        // As for the hurdle, the type is 0 to 3; 0 takes the default height 0.05,
                        // and types 3 and 4 share 0.6.
                        canvas.gateType = Math.abs(spawnRandom.nextInt(4));
                        switch (canvas.gateType) {
                            case 1:
                                canvas.gateY = -0.6f;
                                break;
                            case 2:
                                canvas.gateY = -0.05f;
                                break;
                            case 3:
                                canvas.gateY = 0.6f;
                                break;
                            case 4:
                                canvas.gateY = 0.6f;
                                break;
                            default:
                                canvas.gateY = 0.05f;
                                break;
                        }
                    }
                    // The gate test sizes the walker from the full front-walk frame times 0.0025,
                    // about three times the hurdle's size, and passes 0.03 as the last argument.
                    if (SceneDrawer.collides(0f, canvas.lanePosition, canvas.frontWalkFrames[0].getWidth() * 0.0025f,
                            canvas.frontWalkFrames[0].getHeight() * 0.0025f, canvas.gateX, canvas.gateY, 0.03f)) {
                        canvas.gateHit = true;
                        GameState.state = 8;
                        canvas.playGameOverMusic();
                    }
                }
                // The score label and pause icon use raw pixel offsets from the top-left and
                // bottom-right corners, not the scene coordinates of scene.drawImage.
                g.drawImage(canvas.scoreImage, GameState.canvasWidth / 20 - 21, 4, 0);
                if (canvas.boyMode) {
                    scene.drawNumber(g, String.valueOf(canvas.boyScore), -0.58f, 0.906f);
                } else if (canvas.girlMode) {
                    scene.drawNumber(g, String.valueOf(canvas.girlScore), -0.58f, 0.906f);
                }
                g.drawImage(canvas.pauseImage, GameState.canvasWidth - 28, GameState.canvasHeight - 27, 0);
                break;
            }
            // Help screen: the help image is drawn at pixel 0,0 over the menu background.
            case 7:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                g.drawImage(canvas.helpImage, 0, 0, 0);
                scene.drawBackButton(g);
                break;
            }
            // Game over: shows the active mode's final score and two buttons, menu and retry,
            // highlighted by menuIndex 1 or 2; keys -6 and -7 act on them in keyPressed.
            case 8:
            {
                GameCanvas canvas = scene.canvas;
                g.drawImage(canvas.menuBackground, 0, 0, 0);
                g.drawImage(canvas.gameOverImage, GameState.canvasWidth / 5, GameState.canvasHeight / 2, 0);
                g.drawImage(canvas.scoreImage, GameState.canvasWidth / 3, GameState.canvasHeight - 50, 0);
                if (canvas.boyMode) {
                    scene.drawNumber(g, String.valueOf(canvas.boyScore), 0.15f, -0.48f);
                } else if (canvas.girlMode) {
                    scene.drawNumber(g, String.valueOf(canvas.girlScore), 0.15f, -0.48f);
                }
                if (canvas.menuIndex == 1) {
                    g.drawImage(canvas.menuButtons[1], GameState.canvasWidth - 217, GameState.canvasHeight - 12, 0);
                } else {
                    g.drawImage(canvas.menuButtons[0], GameState.canvasWidth - 217, GameState.canvasHeight - 12, 0);
                }
                if (canvas.menuIndex == 2) {
                    g.drawImage(canvas.retryButtons[1], GameState.canvasWidth - 41, GameState.canvasHeight - 12, 0);
                    break;
                }
                g.drawImage(canvas.retryButtons[0], GameState.canvasWidth - 41, GameState.canvasHeight - 12, 0);
                break;
            }
            case 9:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                scene.drawImage(g, canvas.aboutUsImage, 0f, 0f);
                scene.drawBackButton(g);
                break;
            }
            case 10:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                // Pause rows sit at y = 0.1 - 0.23 * (i + 1), which is -0.13, -0.36 and -0.59 for
                // rows 1 to 3, the same heights as the main menu, resume and retry images below.
                for (int i = 0; i < 3; i++) {
                    if (canvas.menuIndex == i + 1) {
                        scene.drawImage(g, canvas.highlightImage, 0f, 0.6f - (i + 1) * 0.23f - 0.5f);
                    }
                }
                scene.drawImage(g, canvas.gamePausedImage, 0f, 0.1f);
                scene.drawImage(g, canvas.mainMenuImage, 0f, -0.13f);
                scene.drawImage(g, canvas.resumeImage, 0f, -0.36f);
                scene.drawImage(g, canvas.retryImage, 0f, -0.59f);
                break;
            }
            // Exit confirmation: the yes and no images near the bottom corners are answered by -6
            // (quit) and -7 (back to the menu).
            case 12:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                g.drawImage(canvas.yesImage, GameState.canvasWidth - 217, GameState.canvasHeight - 22, 0);
                g.drawImage(canvas.noImage, GameState.canvasWidth - 20, GameState.canvasHeight - 22, 0);
                g.drawImage(canvas.textImage, (int) (GameState.canvasWidth / 4.4f), GameState.canvasHeight / 2, 0);
                break;
            }
            case 13:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                scene.drawImage(g, canvas.chooseImage, 0f, 0.5f);
                scene.drawImage(g, canvas.selectBoyImages[0], -0.4f, 0f);
                scene.drawImage(g, canvas.selectGirlImages[0], 0.4f, 0f);
                // The frame marks the left portrait for character 1 and the right one for 2; with
                // 0 no frame is drawn.
                if (canvas.selectedCharacter == 1) {
                    scene.drawImage(g, canvas.frameImage, -0.4f, 0f);
                } else if (canvas.selectedCharacter == 2) {
                    scene.drawImage(g, canvas.frameImage, 0.4f, 0f);
                }
                scene.drawBackButton(g);
                break;
            }
            case 14:
            {
                GameCanvas canvas = scene.canvas;
                scene.drawImage(g, canvas.menuBackground, 0f, 0f);
                scene.drawImage(g, canvas.highscoreTextImage, 0f, 0.6f);
                scene.drawImage(g, canvas.selectBoyImages[0], -0.4f, 0f);
                scene.drawImage(g, canvas.selectGirlImages[0], 0.4f, 0f);
                // Each mode's best score is drawn under its portrait.
                scene.drawNumber(g, String.valueOf(canvas.boyHighScore), -0.4f, -0.52f);
                scene.drawNumber(g, String.valueOf(canvas.girlHighScore), 0.4f, -0.52f);
                scene.drawBackButton(g);
                break;
            }
        }
        // A garbage collection is requested after every paint, in addition to the one in run.
        Runtime.getRuntime().gc();
    }
    
    /**
     * Background thread for 40 frames/second rendering
     */
    public final void run() {
        // Loops until the thread is interrupted during its sleep; each 25 ms pause is followed by
        // one repaint request, and that rate also sets the game's speed.
        while (true) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException ie) {
                break;
            }
            this.repaint();

            System.gc();
        }
    }

    /**
     * Load Image from given file path
     * @param path Image Path
     * @return Loaded image or null on failure
     */
    private static Image loadImage(String path) {
        // Prefixes a slash so the name is looked up from the root of the application's resources.
        // Any error, such as a missing file, yields null instead of an exception, so the caller's
        // field stays null.
        Image img = null;
        try {
            img = Image.createImage("/"+path);
        } catch (Exception e) {
        }
        return img;
    }
    /**
     * Image Handling functions for scaling
     * @param srcImage Source Image
     * @param scaleX Scaling Parameter along X
     * @param scaleY Scaling Parameter along Y
     * @return Scaled Image
     */
    public static Image scaleImage(Image srcImage, double scaleX, double scaleY) {
        // Nearest-neighbour scaling with integer arithmetic only: each output pixel copies one
        // source pixel, and the source position advances by srcWidth / dstWidth whole pixels plus
        // a carried remainder, like a line-drawing error term. Both scaled sizes must be at least
        // 1, or the divisions below fail.
        int srcWidth = srcImage.getWidth();   // Source image width
        int srcHeight = srcImage.getHeight(); // Source image height
        // ---- Compute the size of the destination image
        int dstWidth = (int) (scaleX * srcWidth);
        int dstHeight = (int) (scaleY * srcHeight);
        int srcData[] = new int[srcWidth * srcHeight];
        srcImage.getRGB(srcData, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int dstData[] = new int[dstWidth * dstHeight];
        // Example: a 40-pixel row scaled by 1.3 gives 52. xWhole is 0 and xPoint 40, so the error
        // grows by 40 per output pixel, and each time it reaches 52 the source moves one pixel: 40
        // moves over 52 outputs.
        int xWhole = srcWidth / dstWidth;
        int xPoint = srcWidth % dstWidth;
        int yWhole = srcHeight / dstHeight;
        int yPoint = srcHeight % dstHeight;
        int xCounter, yCounter;
        int yScrReset = 0, yDstCounter = dstHeight;
        int dstOffset = 0, srcOffset = 0;
        while (yDstCounter > 0) {
            xCounter = dstWidth;
            int xScrReset = 0;
            // Over one output row the source offset advances by exactly srcWidth, xWhole *
            // dstWidth plus xPoint carries, so it ends at the start of the next source row.
            while (xCounter > 0) {
                dstData[dstOffset++] = srcData[srcOffset];
                srcOffset += xWhole;
                xScrReset += xPoint;
                if (xScrReset >= dstWidth) {
                    xScrReset -= dstWidth;
                    ++srcOffset;
                }
                xCounter--;
            }
            // Rows follow the same scheme: this adds yWhole - 1 rows, which for enlargement
            // (yWhole 0) steps back one row, so the same source row repeats until the carry below
            // moves on.
            srcOffset += srcWidth * (yWhole - 1);
            yScrReset += yPoint;
            if (yScrReset >= dstHeight) {
                yScrReset -= dstHeight;
                srcOffset += srcWidth;
            }
            yDstCounter--;
        }
        // true keeps the alpha channel, so transparent pixels stay transparent in the scaled copy.
        return (Image.createRGBImage(dstData, dstWidth, dstHeight, true));

    }
    /**
     * Images for the Game and Menu
     */
    Image fontImages[],background,helpImage,aboutUsImage, menuBackground, yesImage, noImage, textImage, highlightImage, splashImage, backButton;
    Image playButton, helpButton, exitButton, soundOnImage, soundOffImage, gameOverImage;
    Image menuButtons[], retryButtons[];
    /**
     * Menu sound choice; painting the main menu copies it into GameState.soundEnabled.
     */
    boolean soundOn = true;
    Image scoreImage, pauseImage, gamePausedImage, chooseImage, mainMenuImage, resumeImage, retryImage;
    Image frontWalkFrames[];
    Image backWalkFrames[];
    Image gateDogFrames[], rabbitFrames[], footballFrames[], cycleBoyFrames[];
    Image dogFrames[], gateRabbitFrames[], gateFootballFrames[], gateCycleBoyFrames[];
    Image giftFrames[];
    Image topFrames[], bottomFrames[];
    /**
     * Animation parameters for the game
     */
    float lanePosition = 0f;
    /**
     * The hurdle starts on the right at 1.8 and moves left; the gate starts on the left at -1.8
     * and moves right.
     */
    float hurdleX = 1.8f;
    float hurdleY = 0.2f;
    float gateX = -1.8f;
    float gateY = -0.2f;
    /**
     * Obstacle kinds, 0 to 3 after the first respawn, choosing both frames and height; they start
     * as 1 and 2.
     */
    int hurdleType = 1, gateType = 2;
    /**
     * Set by a collision; the next gameplay frame clears the flag and sends that obstacle back to
     * its start side.
     */
    boolean hurdleHit = false, gateHit = false;
    Image selectBoyImages[], selectGirlImages[];
    Image highscoreImage, aboutUsTextImage, logoImage, frameImage, highscoreTextImage;
    /**
     * 0 until chosen on the character-select screen, then 1 or 2; loadCharacter reads it.
     */
    int selectedCharacter = 0;
    Session session;
    int launchFrames = 0;

    /**
     * The result comes from random.nextInt() % 5, so it lies between -4 and 4; callers apply
     * Math.abs to get a gift index from 0 to 4.
     */
    final int randomInt(int min, int max) {
        return random.nextInt() % 5;
    }

    /**
     * Entry i takes generator.nextSeed(i), in index order.
     */
    private void fillRandomSeeds() {
        for (int i = 0; i < randomSeeds.length; i++) {
            randomSeeds[i] = generator.nextSeed(i);
        }
    }

    HitBox hitBoxes[];

    /**
     * Leaving the screen during play switches to the pause menu, so the run, which advances only
     * inside paint, waits there when the canvas is shown again.
     */
    protected final void hideNotify() {
        if (GameState.state == 5) {
            GameState.state = 10;
        }
    }
    protected final void showNotify() {
    }
    /**
     * Ends the application through the owning MIDlet, as the quit keys in keyPressed do.
     */
    final void exitGame() {
        midlet.notifyDestroyed();
    }
}
