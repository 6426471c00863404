# Writes pom.xml's <excludes>: every source file but those listed in $INC (the files that compile). Called by .ci/recompute-excludes.
import os,re,sys
root=os.environ['REPO']+'/src/main/java/'
inc=set(l.strip().split('/',3)[3] if l.startswith('src/main/java/') else l.strip()[len('stubs/'):] for l in open(os.environ['INC']) if l.startswith(('src/main/java/','stubs/')))
allf=[]
for r in (root, os.path.join(os.path.dirname(os.path.dirname(os.path.dirname(root.rstrip('/')))),'stubs')+'/'):
    for d,_,fs in os.walk(r):
        for f in fs:
            if f.endswith('.java'): allf.append(os.path.relpath(os.path.join(d,f),r))
ex=[f for f in allf if f not in inc and not re.match(r'com/qo/android/R\$',f)]
# collapse dirs whose every java (recursively) is excluded
exs=set(ex)
dirs={}
for f in allf:
    p=os.path.dirname(f)
    while p:
        dirs.setdefault(p,[]).append(f); p=os.path.dirname(p)
full=sorted(d for d,fs in dirs.items() if all(x in exs for x in fs))
top=[d for d in full if not any(d.startswith(o+'/') for o in full)]
out=[d+'/**' for d in top]+sorted(f for f in ex if not any(f.startswith(d+'/') for d in top))
pat=lambda s: s.replace('$','$$') if False else s
keep=['com/qo/android/quickpoint/Quickpoint$'+n+'.java' for n in ('FontToolboxClickListener','InsertImageClickListener','InsertSlideClickListener','OnNoteSlideClickListener','OnZoomInClickListener','OnZoomOutClickListener','RemoveSlideClickListener','SaveClickListener','StartSlideshowClickListener')]
out=[o for o in out if o not in keep]
lines=['            <exclude>com/qo/android/R$*.java</exclude>','            <!-- second copies of Quickpoint\'s inner listeners: the inner classes are built -->']+[f'            <exclude>{k}</exclude>' for k in keep]+['            <!-- not compiling yet: see README, "Left out of the build" -->']+[f'            <exclude>{x}</exclude>' for x in sorted(out)]
pom=open(os.environ['REPO']+'/pom.xml').read()
pom=re.sub(r'(<excludes>\n).*?(\n\s*</excludes>)',lambda m:m.group(1)+'\n'.join(lines)+m.group(2),pom,flags=re.S)
open(os.environ['REPO']+'/pom.xml','w').write(pom)
print(len(out),'patterns,',len(ex),'files excluded of',len(allf))
