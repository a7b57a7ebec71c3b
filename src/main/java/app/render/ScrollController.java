/*
 * Scrolls the leaderboard list and keeps place, name and score slot objects for the rows on
 * screen, each keyed by row index in its own SparseArray. update copies the target position into
 * position and calls refreshSlots, then attaches every slot's nodes. refreshSlots works out the
 * visible range and scroll limit, moves the target by the decaying velocity through scrollBy,
 * drops slots outside the range, creates missing ones and updates the rest. A velocity step
 * changes only targetPosition, so position follows it on the next update.
 */
package app.render;

import android.util.SparseArray;

import java.util.List;

class ScrollController
	{
	SparseArray<ListItem> nameSlots;
	SparseArray<PlaceMarker> placeSlots;
	SparseArray<ScoreMarker> scoreSlots;
	 final LeaderboardOverlay owner;
	int maxScroll;

	float position;
	float targetPosition;
	float velocity;
	float maxVelocity;
	float decelerationStep;
	List<LeaderboardRow> items;
	Long lastUpdate;
	/**
	 * While non-null, refreshSlots skips the velocity step, so inertia and snapping pause during a
	 * drag.
	 */
	float[] dragPoint;
	float itemStep;

	ScrollController(LeaderboardOverlay overlay)
		{
		this.owner = overlay;
		maxScroll = 10;
		// Starting at -1 makes the first update see position unequal to the target 0, so the slots
		// get built.
		position = -1;
		targetPosition = 0;
		velocity = 0;
		maxVelocity = 5;
		decelerationStep = 0.006f;
		placeSlots = new SparseArray<>();
		nameSlots = new SparseArray<>();
		scoreSlots = new SparseArray<>();
		// Same list that refreshSlots reads to recompute maxScroll.
		items = overlay.owner.rates;
		}

	/**
	 * Moves to the target position when it is in range, then attaches the nodes of the slots present
	 */
	void update()
		{
		// Work is needed when off target, moving, or more than 0.05 from a whole row: position 2.3
		// gives |(2.8 % 1) - 0.5| = 0.3.
		if(position != targetPosition || velocity != 0 || Math.abs((position+0.5f)%1f - 0.5f) > 0.05f)
			if (targetPosition >= 0 && targetPosition <= maxScroll)
				{
				position = targetPosition;
				refreshSlots();
				}

		for (int i = 0; i < nameSlots.size(); i++)
			nameSlots.valueAt(i).attachNodes();
		for (int i = 0; i < placeSlots.size(); i++)
			placeSlots.valueAt(i).attachNodes();
		for (int i = 0; i < scoreSlots.size(); i++)
			scoreSlots.valueAt(i).attachNodes();
		}

	void refreshSlots()
		{
		if(this.items == null)
			return;
		// Rows are 0.1 high on wider views, else 0.05; a 0.8 high frame holds 8 rows, and
		// maxScroll goes negative when all rows fit.
		itemStep = owner.owner.scene.view.viewScaleX > 1 ? 0.1f : 0.05f;
		int slotsOnscreen = (int) (owner.frame.height / itemStep);
		maxScroll = owner.owner.rates.size() - slotsOnscreen;
		if (dragPoint==null)
			{
			// Below one step of speed, velocity becomes a small pull to the nearest whole row:
			// fraction 0.3 gives -0.3 * 0.006, fraction 0.7 gives +0.3 * 0.006. Otherwise speed
			// falls by 0.006 toward zero.
			velocity = Math.abs(velocity) < decelerationStep ?
					(Math.abs(position % 1f) < 0.5f ?
							-Math.abs(position % 1f) : 1 - Math.abs(position % 1f)) *
							decelerationStep :
					velocity > 0 ?
							velocity - decelerationStep :
							velocity + decelerationStep;

			scrollBy(velocity);
			}

		// A slot scrolled more than 0.05 past is dropped: 2.1 gives 3. The last slot is capped at
		// the last item, so position 2 with 8 slots gives 9.
		int firstSlot = (int)(Math.max(0, position) + 0.95f);
		int lastSlot = Math.min(items.size() - 1, (int) (position + slotsOnscreen - 1));

		//remove outranged
		for(int i = nameSlots.size() - 1, id; i >= 0; --i)
			{
			if(nameSlots.keyAt(i) < firstSlot || nameSlots.keyAt(i) > lastSlot )
				{
				ListItem item = nameSlots.get(id = nameSlots.keyAt(i));
				if(item.iconNode.texture != null)
					item.iconNode.texture.release();
				nameSlots.remove(id);
				}
			}
		for(int i = placeSlots.size() - 1, id; i >= 0; --i)
			if(placeSlots.keyAt(i) < firstSlot || placeSlots.keyAt(i) > lastSlot )
				{
				PlaceMarker item = placeSlots.get(id = placeSlots.keyAt(i));
				if(item.iconNode.texture != null)
					item.iconNode.texture.release();
				placeSlots.remove(id);
				}
		for(int i = scoreSlots.size() - 1, id; i >= 0; --i)
			if(scoreSlots.keyAt(i) < firstSlot || scoreSlots.keyAt(i) > lastSlot)
				{
				ScoreMarker item = scoreSlots.get(id = scoreSlots.keyAt(i));
				if(item.iconNode.texture != null)
					item.iconNode.texture.release();
				scoreSlots.remove(id);
				}

		//add missing
		for(int i = firstSlot; i <= lastSlot; ++i)
			{
			if (i >= 0 && i < items.size())
				{
					if (placeSlots.get(i) == null)
					{
						placeSlots.put(i, new PlaceMarker(this, owner.owner.scene.view, i));
					}
					if (nameSlots.get(i) == null)
					{
						nameSlots.put(i, new ListItem(this, owner.owner.scene.view, i));
					}
					if (scoreSlots.get(i) == null)
					{
						scoreSlots.put(i, new ScoreMarker(this, owner.owner.scene.view, i));
					}
				}
			}
		//update remains
		for (int i = 0; i < nameSlots.size(); i++)
			nameSlots.valueAt(i).updateNodes();
		for (int i = 0; i < placeSlots.size(); i++)
			placeSlots.valueAt(i).updateNodes();
		for (int i = 0; i < scoreSlots.size(); i++)
			scoreSlots.valueAt(i).updateNodes();
		}

	void scrollBy(float delta)
		{
		// Clamps to [0, maxScroll]: 9.8 + 0.5 with maxScroll 10 gives 10; a negative maxScroll
		// gives that negative value, which update then will not apply.
		targetPosition = Math.min(Math.max(0, targetPosition + delta), maxScroll);
		}
	}
//---------------------------------------------------------------------
