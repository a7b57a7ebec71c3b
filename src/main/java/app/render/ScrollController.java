package app.render;

import android.util.SparseArray;

import java.util.List;

class ScrollController
	{
	SparseArray<ListItem> middleSlots;
	SparseArray<PlaceMarker> frontSlots;
	SparseArray<ScoreMarker> backSlots;
	 final LeaderboardOverlay owner;
	int maxScroll;

	float position;
	float targetPosition;
	float velocity;
	float maxVelocity;
	float decelerationStep;
	List<LeaderboardRow> items;
	Long lastUpdate;
	float[] offsets;
	float itemStep;

	ScrollController(LeaderboardOverlay speedController)
		{
		this.owner = speedController;
		maxScroll = 10;
		// Position -1 against target 0 makes the first update refresh the slots.
		position = -1;
		targetPosition = 0;
		velocity = 0;
		maxVelocity = 5;
		decelerationStep = 0.006f;
		frontSlots = new SparseArray<>();
		middleSlots = new SparseArray<>();
		backSlots = new SparseArray<>();
		items = speedController.owner.rates;
		}

	/**
	 * Moves to the target position when it is in range, then attaches the nodes of the slots present
	 */
	void update()
		{
		// (p + 0.5) % 1 - 0.5 is the distance to the nearest whole item for p >= -0.5: 2.3 gives
		// 0.3. Position jumps to the target only while it is within 0..maxScroll.
		if(position != targetPosition || velocity != 0 || Math.abs((position+0.5f)%1f - 0.5f) > 0.05f)
			if (targetPosition >= 0 && targetPosition <= maxScroll)
				{
				position = targetPosition;
				refreshSlots();
				}

		for (int i = 0; i < middleSlots.size(); i++)
			middleSlots.valueAt(i).attachNodes();
		for (int i = 0; i < frontSlots.size(); i++)
			frontSlots.valueAt(i).attachNodes();
		for (int i = 0; i < backSlots.size(); i++)
			backSlots.valueAt(i).attachNodes();
		}

	void refreshSlots()
		{
		if(this.items == null)
			return;
		// Items take 0.1 of the list height on wide views, else 0.05. A height of 0.8 at 0.1 gives
		// 8 slots.
		itemStep = owner.owner.scene.view.viewScaleX > 1 ? 0.1f : 0.05f;
		int slotsOnscreen = (int) (owner.frame.height / itemStep);
		maxScroll = owner.owner.rates.size() - slotsOnscreen;
		if (offsets==null)
			{
			// Below one step, velocity turns toward the nearest whole item: 2.3 gives -0.3 * 0.006
			// and 2.7 gives 0.3 * 0.006. Otherwise it slows by one step toward zero.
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
		for(int i = middleSlots.size() - 1, id; i >= 0; --i)
			{
			if(middleSlots.keyAt(i) < firstSlot || middleSlots.keyAt(i) > lastSlot )
				{
				ListItem item = middleSlots.get(id = middleSlots.keyAt(i));
				if(item.iconNode.texture != null)
					item.iconNode.texture.release();
				middleSlots.remove(id);
				}
			}
		for(int i = frontSlots.size() - 1, id; i >= 0; --i)
			if(frontSlots.keyAt(i) < firstSlot || frontSlots.keyAt(i) > lastSlot )
				{
				PlaceMarker item = frontSlots.get(id = frontSlots.keyAt(i));
				if(item.iconNode.texture != null)
					item.iconNode.texture.release();
				frontSlots.remove(id);
				}
		for(int i = backSlots.size() - 1, id; i >= 0; --i)
			if(backSlots.keyAt(i) < firstSlot || backSlots.keyAt(i) > lastSlot)
				{
				ScoreMarker item = backSlots.get(id = backSlots.keyAt(i));
				if(item.iconNode.texture != null)
					item.iconNode.texture.release();
				backSlots.remove(id);
				}

		//add missing
		for(int i = firstSlot; i <= lastSlot; ++i)
			{
			if (i >= 0 && i < items.size())
				{
				{
					if (frontSlots.get(i) == null)
					{
						frontSlots.put(i, new PlaceMarker(this, owner.owner.scene.view, i));
					}
					if (middleSlots.get(i) == null)
					{
						middleSlots.put(i, new ListItem(this, owner.owner.scene.view, i));
					}
					if (backSlots.get(i) == null)
					{
						backSlots.put(i, new ScoreMarker(this, owner.owner.scene.view, i));
					}
				}
				}
			}
		//update remains
		for (int i = 0; i < middleSlots.size(); i++)
			middleSlots.valueAt(i).updateNodes();
		for (int i = 0; i < frontSlots.size(); i++)
			frontSlots.valueAt(i).updateNodes();
		for (int i = 0; i < backSlots.size(); i++)
			backSlots.valueAt(i).updateNodes();
		}

	void scrollBy(float delta)
		{
		// Clamps the target into 0..maxScroll.
		targetPosition = Math.min(Math.max(0, targetPosition + delta), maxScroll);
		}
	}
//---------------------------------------------------------------------
