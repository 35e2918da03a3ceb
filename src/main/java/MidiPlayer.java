/*
 * Holds at most one MIDI Player and replaces it on each play call. Every method is synchronized,
 * so load, start and stop do not interleave across threads.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MidiPlayer 
{

	Player player = null;

	public synchronized void load(String url, int loop)  throws IOException, MediaException
	{

	      player = Manager.createPlayer(this.getClass().getResourceAsStream(url), "audio/midi");
	      // In MMAPI, a loop count of -1 repeats without end.
	      player.setLoopCount(loop);
	}
	
	public synchronized void setPlayer(Player p)
	{
		player = p;
	}

	public synchronized void start() 
	{

			if(player != null) 
			{
				// A player that is already running is left alone.
				if(player.getState() != Player.STARTED)
				{
					try {
						player.start();
					} catch (MediaException e) {

						e.printStackTrace();
					}
				}  
			}
	}

	public synchronized void play(String url, int loop) 
	{
		// The current player is stopped, closed and dropped first. If load then fails, player
		// stays null and start does nothing.
		stop();
		  try {
			load(url, loop);
		} catch (IOException e) {

			e.printStackTrace();
		} catch (MediaException e) {

			e.printStackTrace();
		}
		  start();
	}



	public synchronized void stop() 
	{
		if (player == null)
			return;
		try {
			// If stop throws, close and the reset to null are skipped and the player is kept.
			player.stop();
			player.close();
			player = null;
			System.gc();
		} catch (MediaException e) {

			e.printStackTrace();
		}
	}

}
