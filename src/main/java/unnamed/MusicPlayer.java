/*
 * Plays one looping MIDI resource from /music/ through an MMAPI Player that is realized and
 * prefetched at construction. The static isStopped flag is shared by every instance, cleared by
 * play and set by stop, and setVolume restarts playback while it is set.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{
	private Player player;
	public static int isStopped = 1;

	public MusicPlayer(String resourcePath, boolean loop)
	{
		// If creation fails the player stays null, so play and stop return false and close and
		// setVolume do nothing.
		try {
			this.player = Manager.createPlayer(this.getClass().getResourceAsStream(new StringBuffer("/music/").append(resourcePath).toString()), "audio/midi");
			this.player.realize();
			// Loop count -1 repeats without end, whatever the loop argument.
			this.player.setLoopCount(-1);
			this.player.prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public final boolean play(int volume)
	{
		if (this.player != null && volume != 0) {
			try {
				this.player.start();
				this.setVolume(volume);
				isStopped=0;
				return true;
			} catch (Exception ex) {
				return false;
			}
		} else {
			return false;
		}
	}

	public final boolean stop()
	{
		if (this.player == null) {
			return false;
		} else {
			try {
				this.player.stop();
				isStopped=1;
				return true;
			} catch (Exception ex) {
				return false;
			}
		}
	}

	public final void close()
	{
		if (this.player == null) {
			;
		} else {
			try {
				this.player.stop();
				this.player.deallocate();
				this.player.close();
			} catch (Exception ex) {
				;
			}

		}
	}

	public final void setVolume(int volume)
	{
		if (this.player != null) {
			VolumeControl control;
			try {
				if (isStopped==1)this.player.start();
			
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			control = (VolumeControl) this.player.getControl("VolumeControl");
						// Only levels above 100 are clamped.
						if (volume > 100)
				volume = 100;
			control.setLevel(volume);
		}
	}
}
