"""Writes R.java for each library package from its AAR's R.txt, with the ids of the app's R.txt (as Android's build does)."""
import os, sys
app_rtxt, gen_dir = sys.argv[1], sys.argv[2]
values = {}
for line in open(app_rtxt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, value)
for package, lib_rtxt in zip(sys.argv[3::2], sys.argv[4::2]):
    types = {}
    for line in open(lib_rtxt):
        kind, typ, name = line.split(' ', 3)[:3]
        if (typ, name) in values:
            types.setdefault(typ, {})[name] = values[(typ, name)]
    out = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(types):
        out.append('  public static final class %s {' % typ)
        for name, (kind, value) in sorted(types[typ].items()):
            if kind == 'int[]':
                out.append('    public static final int[] %s = %s;' % (name, value))
            else:
                out.append('    public static final int %s = %s;' % (name, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(gen_dir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(out) + '\n')
