/*
 * Holds up to three target children of a timing target element, and keeps the element when any of
 * them resolves as needing to be kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TimingTarget extends RoundtripNode {

	public TimingTarget()
	{
		super(PresentationMlNames.tgtEl);
	}

	public TimingTarget(XmlPullParser p)
	{
		super(p);
	}

	ShapeTargetBase target;
	ShapeTarget shapeTarget;
	SoundTarget sound;

	@Override
	protected final void processRoundtrip(XmlElement el)
	{
		// instanceof is tested in this order, so an element that is a ShapeTargetBase is stored as
		// target and never reaches the later branches.
		if (el instanceof ShapeTargetBase)
			target = (ShapeTargetBase) el;
		else if (el instanceof ShapeTarget)
			shapeTarget = (ShapeTarget) el;
		else if (el instanceof SoundTarget)
			sound = (SoundTarget) el;
	}

	@Override
	protected final void processAttribute(String name, String val)
	{

	}

	@Override
	public final void resolveRoundtrip(HashMap context)
	{
		// Every present child is resolved and the result is the OR of their flags; for example,
		// false, true and false give true.
		shouldBeRoundtripped = false;
		if (target != null)
		{
			target.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = target.shouldBeRoundtripped;
			}
		}

		if (shapeTarget != null)
		{
			shapeTarget.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = shapeTarget.shouldBeRoundtripped;
			}
		}

		if (sound != null)
		{
			sound.resolveRoundtrip(context);
			if (!shouldBeRoundtripped)
			{
				shouldBeRoundtripped = sound.shouldBeRoundtripped;
			}
		}
	}

	@Override
	public final Hashtable getAttributes()
	{
		return null;
	}

	@Override
	public final List getRoundtrips()
	{
		// Once the element is kept, every present child is returned, including ones whose own flag
		// is false.
		if (!shouldBeRoundtripped)
			return null;

		ArrayList list = new ArrayList<Roundtrippable>();
		if (target != null)
		{
			list.add(target);
		}
		if (shapeTarget != null)
		{
			list.add(shapeTarget);
		}
		if (sound != null)
		{
			list.add(sound);
		}
		return list;
	}	
}
