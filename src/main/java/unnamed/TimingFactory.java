/*
 * Maps slide timing and animation tag names to their element classes. Each name is compared in
 * turn, and the first match creates the element. Names not listed fall back to the inherited
 * createElement instead of returning null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TimingFactory extends NamedHandler {

    public TimingFactory(XmlFullName name) {
        super(name);
    }

    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        // Several names share a class: tnLst, childTnLst and subTnLst give TimeNodeList.
        // stCondLst, endCondLst, nextCondLst and prevCondLst give TimeConditionList, cond and
        // endSync give TimeCondition, and charRg and pRg give TimeRange. animScale maps to
        // ZoomEffect. A new name goes before the final super.createElement fallback.
        return parser.getName().equals("timing") ? new Timing(parser) : parser.getName().equals("tnLst") ? new TimeNodeList(parser) : parser.getName().equals("anim") ? new Animate(parser) : parser.getName().equals("animClr") ? new AnimateColor(parser) : parser.getName().equals("animEffect") ? new AnimateEffect(parser) : parser.getName().equals("animMotion") ? new AnimateMotion(parser) : parser.getName().equals("animRot") ? new AnimateRotation(parser) : parser.getName().equals("animScale") ? new ZoomEffect(parser) : parser.getName().equals("audio") ? new AudioNode(parser) : parser.getName().equals("cmd") ? new CmdBehavior(parser) : parser.getName().equals("excl") ? new ExclusiveTimeContainer(parser) : parser.getName().equals("par") ? new ParallelTimeContainer(parser) : parser.getName().equals("seq") ? new SequenceTimeContainer(parser) : parser.getName().equals("set") ? new SetBehavior(parser) : parser.getName().equals("video") ? new VideoElement(parser) : parser.getName().equals("cBhvr") ? new CommonBehavior(parser) : parser.getName().equals("cTn") ? new CommonTimeNode(parser) : parser.getName().equals("tgtEl") ? new TimingTarget(parser) : parser.getName().equals("childTnLst") ? new TimeNodeList(parser) : parser.getName().equals("endCondLst") ? new TimeConditionList(parser) : parser.getName().equals("cond") ? new TimeCondition(parser) : parser.getName().equals("tn") ? new TimingValue(parser) : parser.getName().equals("inkTgt") ? new InkTarget(parser) : parser.getName().equals("sldTgt") ? new SlideTarget(parser) : parser.getName().equals("sndTgt") ? new SoundTarget(parser) : parser.getName().equals("spTgt") ? new ShapeTarget(parser) : parser.getName().equals("subSp") ? new SubShapeTarget(parser) : parser.getName().equals("txEl") ? new TimingTransition(parser) : parser.getName().equals("charRg") ? new TimeRange(parser) : parser.getName().equals("pRg") ? new TimeRange(parser) : parser.getName().equals("endSync") ? new TimeCondition(parser) : parser.getName().equals("stCondLst") ? new TimeConditionList(parser) : parser.getName().equals("subTnLst") ? new TimeNodeList(parser) : parser.getName().equals("nextCondLst") ? new TimeConditionList(parser) : parser.getName().equals("prevCondLst") ? new TimeConditionList(parser) : parser.getName().equals("cMediaNode") ? new MediaNode(parser) : parser.getName().equals("bldLst") ? new BuildList(parser) : parser.getName().equals("bldDgm") ? new BuildDiagram(parser) : parser.getName().equals("bldGraphic") ? new BuildGraphic(parser) : parser.getName().equals("bldOleChart") ? new BuildOleChart(parser) : parser.getName().equals("bldP") ? new BuildParagraph(parser) : super.createElement(parser, parent);
    }
}
