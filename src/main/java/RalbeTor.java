/*
 * Opens viewer frames and moves every open one a step left or right at once. Each New Frame click
 * adds a frame to pattList; the << and >> buttons walk that list, call rl_actionPerformed with
 * false or true on each frame whose own matching button is visible and enabled, and drop frames
 * that are no longer displayable.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import viewer.PattFrame;

/**
 * <p>
 * Title: RalbeTor
 * </p>
 * <p>
 * Description: Opens viewer frames and steps them all left or right together
 * </p>
 * 
 */

public class RalbeTor extends JFrame
{
	public static int version = 200301;
	public static String copyright = "Copyright 2003, Example Institute";

	JButton left = new JButton("<<");
	JButton right = new JButton(">>");
	JButton quit = new JButton("Quit");
	JButton newPatt = new JButton("New Frame");
	JPanel panel = new JPanel();
	/**
	 * Grows with each New Frame click and shrinks only when a step finds a frame no longer
	 * displayable.
	 */
	LinkedList<PattFrame> pattList = new LinkedList<PattFrame>();

	public RalbeTor()
	{
		try
		{
			pattInit();
		}
		catch (Exception e)
		{
			// Any exception while building the window is printed, and the frame is still returned.
			e.printStackTrace();
		}
	}

	private void pattInit() throws Exception
	{
		this.setTitle("RalbeTor");
		this.setSize(750, 85);
		this.getContentPane().setLayout(new BorderLayout());
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		quit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				System.exit(0);
			}
		});
		quit.setPreferredSize(new Dimension(75, 25));
		newPatt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				PattFrame pattFrame = new PattFrame();
				pattFrame.setVisible(true);
				pattList.add(pattFrame);
			}
		});
		newPatt.setPreferredSize(new Dimension(120, 25));

		// global left-right movement
		left.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// An Iterator is used because frames are removed during the walk, which a for-each
				// loop over the list would reject with ConcurrentModificationException.
				Iterator<PattFrame> iter = pattList.iterator();
				while (iter.hasNext())
				{
					PattFrame tempFrame = iter.next();
					if (tempFrame.isDisplayable() == true)
					{
						// A frame is stepped only when its own left button is visible and enabled,
						// so the shared button does nothing to a frame that would not take the
						// step itself.
						if (tempFrame.left.isVisible() == true
								&& tempFrame.left.isEnabled() == true)
							tempFrame.rl_actionPerformed(false);
					}
					else
						iter.remove();
				}
			}
		});
		left.setPreferredSize(new Dimension(60, 50));
		right.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Iterator<PattFrame> iter = pattList.iterator();
				while (iter.hasNext())
				{
					PattFrame tempFrame = iter.next();
					if (tempFrame.isDisplayable() == true)
					{
						// Same rule as the left button, using each frame's right button and
						// passing true.
						if (tempFrame.right.isVisible() == true
								&& tempFrame.right.isEnabled() == true)
							tempFrame.rl_actionPerformed(true);
					}
					else
						iter.remove();
				}
			}
		});
		right.setPreferredSize(new Dimension(60, 50));

		panel.add(quit, null);
		panel.add(newPatt, null);
		panel.add(left, null);
		panel.add(right, null);

		this.getContentPane().add(panel, BorderLayout.SOUTH);
	}

	public static void main(String[] args)
	{
		(new RalbeTor()).setVisible(true);
	}
}
