/*
 * Loads a list of sound clips as realized players and plays at most one at a time. load() tries
 * each extension listed in retryExtensions (".wav", then ".amr") against every base name and keeps
 * the first set in which at least one clip loaded. play() stops whatever is playing and starts the
 * chosen clip. The class listens on each player, clearing the current player when a clip ends and
 * rewinding players that stop, so isPlaying() reflects the last started clip.
 */
package app.network;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Plays music, using the javax.media libraries.
 */

public final class SoundPlayer implements PlayerListener {

   /**
    * The player which controls the sound.  Set to null if there is
    * no sound support.
    */
   private Player[] players;

   /**
    * Base names passed to the last load attempt; the extension is appended per attempt.
    */
   private String[] sources;

   private Player currentPlayer;

   /**
    * -1 means nothing is playing; playerUpdate reacts to end of media only while it is not -1.
    */
   private int    currentIndex = -1;

   /**
    * Maps file extensions to the content type handed to Manager.createPlayer; retryExtensions
    * indexes into it.
    */
   private static final String mimeTypes[][] = {
      {".mid",    "audio/midi"    },
      {".mp3",    "audio/mpeg"    },
      {".wav",    "audio/x-wav"   },
      {".xwav",   "audio/wav"     },
      {".au",     "audio/basic"   },
      {".ton",    "audio/x-tone-seq"},
      {".amr",    "audio/amr"      },
   };

   // JSR-135 event that the MIDP API lacks
   private static final String STOPPED_AT_TIME = "stoppedAtTime";

   // Indices into mimeTypes of the extensions tried when loading
   private static  int[]   retryExtensions    = { 2, 6 };

   private static String mimeTypeFor(final String resourceName) {
      for (int i = 0; i < mimeTypes.length; i++) {
         if (resourceName.endsWith(mimeTypes[i][0])) {
            return mimeTypes[i][1];
         }
      }
      return mimeTypes[0][0];
   }

   public SoundPlayer() {
      players = null;
      currentPlayer = null;
   }

   public final boolean isLoaded() {
      return(null != players);
   }

   public final void load(String[] mediaSource) {
       int result = 0;

       for (int fmtIdx = 0; fmtIdx < retryExtensions.length; fmtIdx++) {

           // A format with no loaded clip discards the array and moves on; if neither format loads
           // anything, players ends up null and isLoaded() is false.
           result = loadPlayers(mediaSource, mimeTypes[retryExtensions[fmtIdx]][0]);

            // Loaded successfully
            if (result > 0) {
                break;
            }

            players = null;
       }
   }

    private int loadPlayers(final String [] mediaSource, String format) {

        int loadedCount = 0;

        sources = mediaSource;
        // A fresh array is made per attempt; a clip that fails leaves a null slot, which play()
        // treats as silence.
        players = new Player[sources.length];

        for (int i = 0; i < mediaSource.length; i++) {
                try {
                    String sourceFileName = mediaSource[i] + format;
                    // Each clip is read as a class resource and realized here, before any
                    // playback; on failure a half-built player is closed.
                    players[i] = Manager.createPlayer(this.getClass().getResourceAsStream(sourceFileName), mimeTypeFor(sourceFileName));
                    players[i].addPlayerListener(this);
                    players[i].realize();
                    loadedCount++;
                }
                catch (Exception e)
                {
                    System.out.println("MediaException: " + mediaSource[i] + format + " "  + e.toString());
                    if (players[i] != null) {
                        players[i].close();
                    }
                    players[i] = null;
                }
        }

        return loadedCount;
}

   public final void release() {
      if (null == players) {
         return;
      }

      for (int i = 0; i < players.length; i++) {
         if (null != players[i]) {
            // Removing the listener first keeps the CLOSED event from close() out of playerUpdate.
            players[i].removePlayerListener(this);
            players[i].close();
            players[i] = null;
         }
      }

      players = null;
   }

   public final boolean isPlaying() {
      return(currentPlayer != null);
   }

   /**
    * clip indexes the names given to load(); repeats goes to setLoopCount, where -1 loops forever
    * and 0 is rejected by the player. Any previous clip is stopped first.
    */
   public final void play(int clip, int repeats) throws MediaException {
      // No players loaded
      if (null == players) {
         return;
      }

      synchronized(this) {
         if (currentPlayer != null) {
            stopPlayback();
         }

         // If this slot failed to load, currentPlayer stays null and nothing plays.
         currentPlayer = players[clip];

         if (currentPlayer != null) {
            currentIndex = 1;
            currentPlayer.setLoopCount(repeats);
            currentPlayer.start();
         }
      }
   }

   public final synchronized void stopPlayback() throws MediaException {
      if (currentPlayer != null) {
         synchronized(this) {
            currentPlayer.stop();
            currentPlayer = null;
            currentIndex  = -1;
         }
      }
   }

   public final void playerUpdate(Player aPlayer, String anEvent, Object eventData) {
      synchronized (this) {
         // Events are matched by reference to the listener constants. At end of media the current
         // clip is cleared whichever player sent the event, and the sender is rewound for its next
         // play.
         if (anEvent == END_OF_MEDIA) {
            if (currentIndex != -1) {
               currentPlayer = null;
               currentIndex  = -1;
               try {
                  aPlayer.setMediaTime(0);
               } catch (Exception e) {}
            }
         } else if ((anEvent == STOPPED) || (anEvent == STOPPED_AT_TIME)) {
            // A stopped player is rewound so the next start plays from the beginning; clearing
            // currentPlayer is left to stopPlayback().
            try {
               aPlayer.setMediaTime(0);
            } catch (Exception e) {}
         }
      }
   }
}
